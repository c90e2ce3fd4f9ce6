/*
 * Links a user to one ModuloDTO and marks whether that module is the principal one.
 */
package br.com.ralronex.unico.client.domain;

import br.com.ralronex.unico.client.dto.ModuloDTO;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class UsuarioModuloDTO {

	private Long id;
	private ModuloDTO modulo;
	private Boolean principal;
}
