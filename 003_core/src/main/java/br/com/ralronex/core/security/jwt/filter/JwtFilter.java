/*
 * Reads a Bearer token from the Authorization header. TokenProvider verifies it and builds the
 * user, and the resulting Authentication is placed in the security context for the rest of the
 * request.
 */
package br.com.ralronex.core.security.jwt.filter;

import br.com.ralronex.core.security.jwt.TokenProvider;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.http.HttpHeaders;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.filter.OncePerRequestFilter;

/**
 * Authenticates requests carrying "Authorization: Bearer &lt;jwt&gt;". An invalid token leaves the
 * request anonymous, so protected URLs answer 401.
 */
public class JwtFilter extends OncePerRequestFilter {

	private static final String BEARER = "Bearer ";

	private final TokenProvider tokenProvider;

	public JwtFilter(TokenProvider tokenProvider) {
		this.tokenProvider = tokenProvider;
	}

	@Override
	protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
			throws ServletException, IOException {
		String header = request.getHeader(HttpHeaders.AUTHORIZATION);
		// The prefix is matched ignoring case, so "bearer abc" is accepted. The lookup is skipped
		// when another filter has already set an authentication, which keeps that one in place.
		if (header != null && header.regionMatches(true, 0, BEARER, 0, BEARER.length())
				&& SecurityContextHolder.getContext().getAuthentication() == null) {
			// For the header "Bearer  abc ", the text after the seven-character prefix is " abc ",
			// which is trimmed to "abc".
			Authentication authentication = tokenProvider.getAuthentication(header.substring(BEARER.length()).trim());
			if (authentication != null) {
				SecurityContextHolder.getContext().setAuthentication(authentication);
			}
		}
		// The chain always continues; without an authentication, protected URLs are refused
		// further on.
		chain.doFilter(request, response);
	}
}
