/*
 * Authentication failure type whose two constructors forward the message, and optionally a cause,
 * to AuthenticationException.
 */
package br.com.ralronex.di.security;

import org.springframework.security.core.AuthenticationException;

public class LdapAuthenticationRequiredException extends AuthenticationException {
	public LdapAuthenticationRequiredException(String msg, Throwable t) {
		super(msg, t);
	}

	public LdapAuthenticationRequiredException(String msg) {
		super(msg);
	}
}
