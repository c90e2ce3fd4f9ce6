/*
 * Carries one partner's data for an integration request: the person, both qualification codes and
 * the start date are required by bean validation, while the participation values are optional.
 */
package br.com.ralronex.tributos.dto.integracao;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;

@AllArgsConstructor
@NoArgsConstructor
@Builder
@Getter
public class MobiliarioIntegracaoSocioDTO {
    @NotNull
    private Long idPessoa;

    @NotNull
    private Integer tipoQualificacaoRfb;

    @NotNull
    private Integer tipoQualificacaoRegistro;

    private String porcentagemParticipacao;
    private String participacaoQuotas;
    private Double valorParticipacao;

    /**
     * Dates are held as text; only the start date must be non-blank.
     */
    @NotBlank
    private String dataInicioQualificacao;

    private String dataFimQualificacao;
}
