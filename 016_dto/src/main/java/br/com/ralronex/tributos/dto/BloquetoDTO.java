/*
 * One bloqueto: id, linhaDigitavel and codigoBarras as text, due date as a LocalDate and total
 * value as a BigDecimal.
 */
package br.com.ralronex.tributos.dto;

import java.math.BigDecimal;
import java.time.LocalDate;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class BloquetoDTO {
    private Long id;
    private String linhaDigitavel;
    private String codigoBarras;
    private LocalDate dataVencimento;
    private BigDecimal valorTotal;
}
