package br.com.ralronex.unico.client.domain;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One module of a user in the ModulosPorUsuario report (column aliases usuario, modulo,
 * descricao, principal).
 */
@Data
@NoArgsConstructor
public class UsuarioModuloDatasetRecord {

	private String usuario;
	private Long modulo;
	private String descricao;
	private String principal;
}
