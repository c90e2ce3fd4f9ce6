package br.com.ralronex.di.domain.dto.assinatura;

import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Assinatura com o certificado A1 cadastrado como assinatura digital.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class AssinaturaCertificadoA1DTO extends AssinaturaBaseDTO {

    @NotNull
    private Long idAssinatura;

}
