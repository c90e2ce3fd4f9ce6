/*
 * Links a user to one EntidadeDTO and marks whether that link is the principal one.
 */
package br.com.ralronex.unico.client.domain;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class UsuarioEntidadeDTO {

	private Long id;
	private EntidadeDTO entidade;
	private Boolean principal;
}
