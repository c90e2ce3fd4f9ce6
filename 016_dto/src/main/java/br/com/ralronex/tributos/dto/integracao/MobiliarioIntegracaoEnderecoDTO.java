package br.com.ralronex.tributos.dto.integracao;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * DTO com os dados do endereço para integração (referências por ID).
 */
@AllArgsConstructor
@NoArgsConstructor
@Builder
@Getter
@ToString
public class MobiliarioIntegracaoEnderecoDTO {
    /** CEP (até 8 caracteres). */
    @NotBlank
    @Size(max = 8)
    private String cep;
    /** ID da cidade no sistema. */
    @NotNull
    private Long idCidade;
    /** ID do logradouro no sistema. */
    @NotNull
    private Long idLogradouro;
    /** ID do bairro no sistema. */
    @NotNull
    private Long idBairro;
    /** Número (até 10 caracteres). */
    @Size(max = 10)
    private String numero;
    /** Complemento. */
    @Size(max = 100)
    private String complemento;
}
