package br.com.ralronex.core.utils;

import java.util.Optional;

import org.keycloak.KeycloakPrincipal;
import org.keycloak.KeycloakSecurityContext;
import org.keycloak.representations.AccessToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

public final class SecurityUtils {

	private SecurityUtils() {}

	/**
	 * Keycloak access token of the current authentication, when there is one.
	 */
	public static Optional<? extends AccessToken> getAccessToken() {
		return Optional.ofNullable(SecurityContextHolder.getContext().getAuthentication())
				.map(Authentication::getPrincipal)
				.filter(KeycloakPrincipal.class::isInstance)
				.map(p -> ((KeycloakPrincipal<?>) p).getKeycloakSecurityContext())
				.map(KeycloakSecurityContext::getToken);
	}

	/**
	 * Name of the logged user (preferred_username of a Keycloak token); null when nobody is
	 * authenticated.
	 */
	public static String getUsername() {
		Optional<String> preferred = getAccessToken().map(AccessToken::getPreferredUsername);
		if (preferred.isPresent()) {
			return preferred.get();
		}
		Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
		return authentication == null ? null : authentication.getName();
	}
}
