/*
 * Signer data whose equality and hash use email alone; it also carries a name, an ativo flag, a
 * firstInteraction flag and an optional keyValue.
 */
package br.com.ralronex.signer.dto;

import javax.validation.constraints.Email;
import javax.validation.constraints.NotEmpty;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Getter
@Builder
@AllArgsConstructor
@NoArgsConstructor
@ToString
@EqualsAndHashCode(of = {"email"})
public class SignerDTO {
    @NotEmpty
    @Email(regexp = ".+@.+\\..+", message = "Endereço de e-mail inválido")
    private String email;
    @NotEmpty
    private String name;
    private boolean ativo;
    @Builder.Default
    private boolean firstInteraction = true;
    private String keyValue;
}
