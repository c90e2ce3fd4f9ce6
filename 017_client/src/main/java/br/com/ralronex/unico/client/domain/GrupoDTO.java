/*
 * Group reference with id and nome; only a no-arg constructor, so it is filled through setters.
 */
package br.com.ralronex.unico.client.domain;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class GrupoDTO {

	private Long id;
	private String nome;
}
