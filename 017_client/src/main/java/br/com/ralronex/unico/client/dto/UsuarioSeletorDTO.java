/*
 * A module and selector pair with a favourite mark and per-action Boolean permissions, each of
 * which may be null.
 */
package br.com.ralronex.unico.client.dto;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class UsuarioSeletorDTO {

	private ModuloDTO modulo;
	private SeletorDTO seletor;
	private Boolean favorito;
	private Boolean inserir;
	private Boolean alterar;
	private Boolean excluir;
	private Boolean funcaoEspecial;
	private Boolean pesquisaVazia;
}
