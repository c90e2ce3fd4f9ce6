/*
 * Reads a tenant value from a custom claim of the current access token.
 */
package br.com.ralronex.di.utils;

import org.keycloak.representations.JsonWebToken;

public final class SecurityUtils {
	
	public static final String INTEGRACAO_UNICO_TENANT = "integracao-unico-tenant";
	
	private SecurityUtils() {}
	
	
	public static String getTenantIntegracaoRequerimento() {
		// Returns an empty string when there is no access token or the claim is absent.
		return br.com.ralronex.core.utils.SecurityUtils.getAccessToken()
				.map(JsonWebToken::getOtherClaims)
				.map(claims -> claims.get(INTEGRACAO_UNICO_TENANT))
				.map(Object::toString)
				.orElse("");
	}
}
