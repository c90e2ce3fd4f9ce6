/*
 * One débito shown on a bloqueto for the mobile client: its id, exercício, parcela number and
 * value.
 */
package br.com.ralronex.tributos.dto;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class DebitoBloquetoMobileDTO {
    private Long idDebito;
    private Long exercicio;
    private Integer parcela;
    private BigDecimal valor;
}
