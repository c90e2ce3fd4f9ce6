package br.com.ralronex.core.security.jwt.filter;

import br.com.ralronex.core.security.authorization.AuthorizationInterApiProvider;
import br.com.ralronex.core.security.jwt.TokenProvider;

import org.springframework.security.config.annotation.SecurityConfigurerAdapter;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.http.SessionCreationPolicy;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.web.DefaultSecurityFilterChain;
import org.springframework.security.web.authentication.UsernamePasswordAuthenticationFilter;
import org.springframework.web.filter.CorsFilter;
import org.springframework.web.filter.OncePerRequestFilter;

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
		http.sessionManagement().sessionCreationPolicy(SessionCreationPolicy.STATELESS);
	}

	@Override
	public void configure(HttpSecurity http) {
		http.addFilterBefore(corsFilter, UsernamePasswordAuthenticationFilter.class);
		http.addFilterBefore(interApiFilter(), UsernamePasswordAuthenticationFilter.class);
		http.addFilterBefore(new JwtFilter(tokenProvider), UsernamePasswordAuthenticationFilter.class);
	}

	private OncePerRequestFilter interApiFilter() {
		return new OncePerRequestFilter() {
			@Override
			protected void doFilterInternal(javax.servlet.http.HttpServletRequest request,
					javax.servlet.http.HttpServletResponse response, javax.servlet.FilterChain chain)
					throws javax.servlet.ServletException, java.io.IOException {
				Authentication authentication = authorizationInterApiProvider.authenticate(request);
				if (authentication != null) {
					SecurityContextHolder.getContext().setAuthentication(authentication);
				}
				chain.doFilter(request, response);
			}
		};
	}
}
