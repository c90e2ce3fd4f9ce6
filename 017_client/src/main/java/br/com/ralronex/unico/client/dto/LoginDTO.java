package br.com.ralronex.unico.client.dto;

import javax.validation.constraints.NotBlank;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * rememberMe is primitive: an absent value means false.
 */
@Data
@NoArgsConstructor
public class LoginDTO {

	@NotBlank
	private String username;
	@NotBlank
	private String password;
	private TipoUsuarioEnumDTO tipo;
	private boolean rememberMe;
}
