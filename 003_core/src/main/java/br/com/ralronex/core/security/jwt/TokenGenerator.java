/*
 * Creates the signed token of a login from an Authentication. The rememberMe flag picks which
 * validity from JwtProperties applies, and the claims are signed with the codec held by
 * TokenProvider, so issued tokens verify against the same key.
 */
package br.com.ralronex.core.security.jwt;

import java.time.Instant;
import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.security.core.Authentication;

/**
 * Issues the JWT of a login: sub (user name), auth (authorities, comma separated), iat and exp.
 */
public class TokenGenerator {

	private final TokenProvider tokenProvider;
	private final JwtProperties properties;

	public TokenGenerator(TokenProvider tokenProvider, JwtProperties properties) {
		this.tokenProvider = tokenProvider;
		this.properties = properties;
	}

	public String createToken(Authentication authentication, boolean rememberMe) {
		long now = Instant.now().getEpochSecond();
		long validity = rememberMe ? properties.getTokenValidityInSecondsForRememberMe() : properties.getTokenValidityInSeconds();
		Map<String, Object> claims = new LinkedHashMap<>();
		claims.put("sub", authentication.getName());
		claims.put(TokenProvider.AUTHORITIES, TokenProvider.join(authentication.getAuthorities()));
		claims.put("iat", now);
		// exp is in epoch seconds. With the default settings, a login at now=1000 expires at
		// 29,800, or at 605,800 with rememberMe.
		claims.put("exp", now + validity);
		return tokenProvider.getCodec().sign(claims);
	}
}
