/*
 * Serializable holder for a login result, built through its Lombok builder or either constructor,
 * carrying the token plus the default entity's id and name.
 */
package br.com.ralronex.core.domain;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Login answer: the JWT and the user's default entity.
 */
@Getter
@Setter
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class AuthenticationDetails implements Serializable {

	private static final long serialVersionUID = 1L;

	private String token;
	private Long entidade;
	private String nomeEntidade;
}
