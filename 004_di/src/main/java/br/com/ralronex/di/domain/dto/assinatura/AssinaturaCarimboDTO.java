package br.com.ralronex.di.domain.dto.assinatura;

import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Assinatura com a imagem de um carimbo, posicionada na página informada.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class AssinaturaCarimboDTO extends AssinaturaBaseDTO {

    @NotNull
    private Long idCarimbo;

    private Integer page;

    @NotNull
    private Float posX;

    @NotNull
    private Float posY;

}
