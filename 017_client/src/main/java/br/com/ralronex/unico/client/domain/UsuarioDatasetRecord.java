package br.com.ralronex.unico.client.domain;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One user of the ModulosPorUsuario report (column aliases usuario, nome, email, ativo).
 */
@Data
@NoArgsConstructor
public class UsuarioDatasetRecord {

	private String usuario;
	private String nome;
	private String email;
	private String ativo;
}
