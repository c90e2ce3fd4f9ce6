/*
 * Carries a document template made of an id, a description, a report and a file. When validated,
 * descricao must not be blank, and relatorio and arquivo must not be null. id has no constraint.
 */
package br.com.ralronex.di.dto;

import br.com.ralronex.oxy.repository.dto.ReportDTO;
import br.com.ralronex.unico.client.dto.ArquivoDTO;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * DTO para representar modelo de documento.
 */
@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
public class ModeloDocumentoDTO {

    private Long id;

    @NotBlank
    private String descricao;

    @NotNull
    private ReportDTO relatorio;

    @NotNull
    private ArquivoDTO arquivo;
}
