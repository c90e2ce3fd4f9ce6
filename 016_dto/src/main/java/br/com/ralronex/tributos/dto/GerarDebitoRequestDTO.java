/*
 * Request to generate a débito for the taxpayer named by cnpjCpf and cadastro, giving exercício,
 * receita, value as a BigDecimal, due date as a LocalDate and an observação.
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
public class GerarDebitoRequestDTO {
    private String cnpjCpf;
    private Long tipoCadastro;
    private Long cadastroGeral;
    private Long exercicio;
    private Long receita;
    private BigDecimal valor;
    private LocalDate dataVencimento;
    private String observacao;
}
