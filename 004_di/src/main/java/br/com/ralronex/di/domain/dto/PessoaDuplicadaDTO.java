/*
 * Describes a set of people considered duplicates for validated input or output: the shared name
 * and document, an optional count and the original name entries found.
 */
package br.com.ralronex.di.domain.dto;

import java.util.Set;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotEmpty;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Dados sobre pessoas consideradas duplicadas.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class PessoaDuplicadaDTO {

    @NotBlank
    private String nome;

    @NotBlank
    private String cnpjCpf;

    /**
     * Has no constraint, so it may be null even when the other fields pass validation.
     */
    private Integer quantidade;

    /**
     * Must hold at least one entry; as a Set, entries that are equal are kept once.
     */
    @NotEmpty
    private Set<PessoaDuplicadaOrigemDTO> nomesOriginais;



}
