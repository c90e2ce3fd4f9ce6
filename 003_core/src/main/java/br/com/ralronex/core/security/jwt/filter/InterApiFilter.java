/*
 * Servlet filter, run once per request, that asks AuthorizationInterApiProvider to check the
 * inter-service key headers. When they match, it stores the resulting ROLE_INTER_API
 * authentication in the security context.
 */
package br.com.ralronex.core.security.jwt.filter;

import br.com.ralronex.core.security.authorization.AuthorizationInterApiProvider;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.filter.OncePerRequestFilter;

/**
 * Authenticates calls of other services through AuthorizationInterApiProvider.
 */
public class InterApiFilter extends OncePerRequestFilter {

	private final AuthorizationInterApiProvider provider;

	public InterApiFilter(AuthorizationInterApiProvider provider) {
		this.provider = provider;
	}

	@Override
	protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
			throws ServletException, IOException {
		Authentication authentication = provider.authenticate(request);
		// A failed check leaves the context untouched and still passes the request on, so other
		// authentication filters in the chain can act on it.
		if (authentication != null) {
			SecurityContextHolder.getContext().setAuthentication(authentication);
		}
		chain.doFilter(request, response);
	}
}
