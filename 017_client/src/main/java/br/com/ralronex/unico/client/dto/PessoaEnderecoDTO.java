/*
 * Wraps an EnderecoDTO with a nullable principal flag for PessoaDTO.enderecos.
 */
package br.com.ralronex.unico.client.dto;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class PessoaEnderecoDTO {

	private EnderecoDTO endereco;
	private Boolean principal;
}
