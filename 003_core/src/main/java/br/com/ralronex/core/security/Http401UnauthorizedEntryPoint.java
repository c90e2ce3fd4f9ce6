/*
 * Spring Security entry point that ends every unauthenticated request with an HTTP 401 error
 * response and a fixed message, never a redirect.
 */
package br.com.ralronex.core.security;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.AuthenticationEntryPoint;

/**
 * Answers 401 to unauthenticated requests instead of redirecting to a login page.
 */
public class Http401UnauthorizedEntryPoint implements AuthenticationEntryPoint {

	@Override
	public void commence(HttpServletRequest request, HttpServletResponse response, AuthenticationException authException)
			throws IOException {
		// sendError leaves the error body to the servlet container, and the message text never
		// includes the authentication exception's details.
		response.sendError(HttpServletResponse.SC_UNAUTHORIZED, "Acesso não autorizado");
	}
}
