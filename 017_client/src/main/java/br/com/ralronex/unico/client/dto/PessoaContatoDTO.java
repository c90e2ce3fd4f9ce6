/*
 * A ContatoDTO of a pessoa with a principal flag that may be null.
 */
package br.com.ralronex.unico.client.dto;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class PessoaContatoDTO {

	private Long id;
	private ContatoDTO contato;
	private Boolean principal;
}
