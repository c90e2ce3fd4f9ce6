/*
 * Authentication failure type whose two constructors pass the message, and optionally a cause,
 * straight to AuthenticationException.
 */
package br.com.ralronex.di.security;

import org.springframework.security.core.AuthenticationException;

public class ForaHorarioPermitidoAuthenticationException extends AuthenticationException {
	public ForaHorarioPermitidoAuthenticationException(String msg, Throwable t) {
		super(msg, t);
	}

	public ForaHorarioPermitidoAuthenticationException(String msg) {
		super(msg);
	}
}
