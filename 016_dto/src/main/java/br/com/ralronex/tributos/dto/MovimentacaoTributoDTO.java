/*
 * One tax movement line: the date, exercicio, the tipoCadastro and cadastroGeral ids, the revenue
 * classification with its description, the movement type and a BigDecimal amount. No behaviour
 * beyond what Lombok generates.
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
public class MovimentacaoTributoDTO {
    private LocalDate data;
    private Long exercicio;
    private Long tipoCadastro;
    private Long cadastroGeral;
    private Long classificacaoReceita;
    private String descricaoReceita;
    private String tipoMovimentacao;
    /**
     * BigDecimal keeps amounts exact when lines are added together.
     */
    private BigDecimal valor;
}
