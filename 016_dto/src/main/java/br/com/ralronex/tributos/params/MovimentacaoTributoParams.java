/*
 * Filter for querying tax movements. The two dates are required; exercicio, tipoMovimentacao and
 * the list of classificacoes are optional. The no-arg constructor and the @Data setters let a
 * binder fill it field by field.
 */
package br.com.ralronex.tributos.params;

import java.time.LocalDate;
import java.util.List;

import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * Sent as query parameters; dates travel as ISO yyyy-MM-dd.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class MovimentacaoTributoParams {
    @NotNull
    @DateTimeFormat(iso = DateTimeFormat.ISO.DATE)
    private LocalDate dataInicial;
    @NotNull
    @DateTimeFormat(iso = DateTimeFormat.ISO.DATE)
    private LocalDate dataFinal;
    /**
     * No constraint here, so this and the two fields after it may arrive as null.
     */
    private Long exercicio;
    private String tipoMovimentacao;
    private List<Long> classificacoes;
}
