/*
 * Binds a signer to a required signature type and a position in the signing order; validation
 * rejects any null field.
 */
package br.com.ralronex.signer.dto;

import br.com.ralronex.signer.enums.SignType;

import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Getter
@Builder
@NoArgsConstructor
@AllArgsConstructor
@ToString
public class SignatoryDTO {
    @NotNull
    private SignerDTO signer;
    @NotNull
    private SignType signType;
    @NotNull
    private Integer order;
}
