/*
 * Plugs header-based authentication into an HttpSecurity. init makes the session policy stateless.
 * configure inserts the CORS filter given to the constructor, plus a new InterApiFilter and a new
 * JwtFilter built around the given providers. Every request is therefore authenticated from its
 * own headers rather than from a session.
 */
package br.com.ralronex.core.security.jwt.filter;

import br.com.ralronex.core.security.authorization.AuthorizationInterApiProvider;
import br.com.ralronex.core.security.jwt.TokenProvider;

import org.springframework.security.config.annotation.SecurityConfigurerAdapter;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.http.SessionCreationPolicy;
import org.springframework.security.web.DefaultSecurityFilterChain;
import org.springframework.security.web.authentication.UsernamePasswordAuthenticationFilter;
import org.springframework.web.filter.CorsFilter;

/**
 * Stateless security: CORS, then the inter-service key and the JWT filters, ahead of the
 * form-login filter.
 */
public class SecurityFiltersConfigurer extends SecurityConfigurerAdapter<DefaultSecurityFilterChain, HttpSecurity> {

	private final TokenProvider tokenProvider;
	private final CorsFilter corsFilter;
	private final AuthorizationInterApiProvider authorizationInterApiProvider;

	public SecurityFiltersConfigurer(TokenProvider tokenProvider, CorsFilter corsFilter,
			AuthorizationInterApiProvider authorizationInterApiProvider) {
		this.tokenProvider = tokenProvider;
		this.corsFilter = corsFilter;
		this.authorizationInterApiProvider = authorizationInterApiProvider;
	}

	@Override
	public void init(HttpSecurity http) throws Exception {
		// With STATELESS, Spring Security neither creates nor uses an HTTP session to hold the
		// security context, so each request must carry its key or token again.
		http.sessionManagement().sessionCreationPolicy(SessionCreationPolicy.STATELESS);
	}

	@Override
	public void configure(HttpSecurity http) {
		// All three filters are registered before UsernamePasswordAuthenticationFilter, so the
		// headers are read before any form-login processing.
		http.addFilterBefore(corsFilter, UsernamePasswordAuthenticationFilter.class);
		http.addFilterBefore(new InterApiFilter(authorizationInterApiProvider), UsernamePasswordAuthenticationFilter.class);
		http.addFilterBefore(new JwtFilter(tokenProvider), UsernamePasswordAuthenticationFilter.class);
	}
}
