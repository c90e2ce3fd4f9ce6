// Stand-in for the maker's console library: console/portal user.
package br.com.ralronex.console.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.UUID;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class UsuarioDTO {

	private UUID id;
	private String username;
	private String nome;
	private String sobrenome;
	private String nomeCompleto;
	private String email;
	private String telefone;
	private Boolean ativo;
	private Boolean temporaryPassword;
	private EnderecoContatoUsuarioDTO enderecoContatoUsuario;
}
