/*
 * Resource (permission item) with its name, description, feature text and owning ModuloDTO; filled
 * through setters.
 */
package br.com.ralronex.unico.client.domain;

import br.com.ralronex.unico.client.dto.ModuloDTO;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class RecursoDTO {

	private Long id;
	private String nome;
	private String descricao;
	private String funcionalidade;
	private ModuloDTO modulo;
}
