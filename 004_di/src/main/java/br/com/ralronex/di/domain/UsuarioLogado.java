package br.com.ralronex.di.domain;

import java.util.UUID;

import lombok.Data;

/**
 * Snapshot of the user logged in through the console (Keycloak).
 */
@Data
public class UsuarioLogado {

	private UUID id;
	private String username;
	private String cpf;
	private String nome;
	private String sobrenome;
	private String nomeCompleto;
	private String email;
	private Boolean ativo;
}
