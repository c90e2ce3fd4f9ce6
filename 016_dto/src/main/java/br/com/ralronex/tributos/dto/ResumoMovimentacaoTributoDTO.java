/*
 * Summary row for one classificacaoReceita, carrying its description, a count (quantidade) and a
 * BigDecimal valor.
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
public class ResumoMovimentacaoTributoDTO {
    private Long classificacaoReceita;
    private String descricaoReceita;
    private Long quantidade;
    private BigDecimal valor;
}
