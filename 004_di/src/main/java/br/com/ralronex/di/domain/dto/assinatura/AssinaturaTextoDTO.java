/*
 * Request for a text signature: the text to stamp plus the page and coordinates where it goes, on
 * top of the file and envelope ids from the base class.
 */
package br.com.ralronex.di.domain.dto.assinatura;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Assinatura com um texto como carimbo, posicionado na página informada.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class AssinaturaTextoDTO extends AssinaturaBaseDTO {

    @NotBlank
    private String texto;

    /**
     * Optional, unlike the two coordinates.
     */
    private Integer page;

    @NotNull
    private Float posX;

    @NotNull
    private Float posY;

}
