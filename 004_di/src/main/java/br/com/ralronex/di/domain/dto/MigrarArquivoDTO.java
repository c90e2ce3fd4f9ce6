/*
 * Carries the identifier of the file to migrate.
 */
package br.com.ralronex.di.domain.dto;

import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class MigrarArquivoDTO {

    /**
     * Bean validation rejects the request when this is absent.
     */
    @NotNull
    private Long arquivoId;

}
