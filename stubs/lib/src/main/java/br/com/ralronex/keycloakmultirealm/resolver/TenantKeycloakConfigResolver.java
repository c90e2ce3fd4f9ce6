// Stand-in for the maker's multi-realm Keycloak library: Keycloak adapter resolver for the request's tenant.
package br.com.ralronex.keycloakmultirealm.resolver;

import br.com.ralronex.multitenant.filter.TenantContextHolder;

import org.keycloak.adapters.KeycloakConfigResolver;
import org.keycloak.adapters.KeycloakDeployment;
import org.keycloak.adapters.spi.HttpFacade;

public class TenantKeycloakConfigResolver implements KeycloakConfigResolver {

	private final KeycloakResolver keycloakResolver;

	public TenantKeycloakConfigResolver(KeycloakResolver keycloakResolver) {
		this.keycloakResolver = keycloakResolver;
	}

	@Override
	public KeycloakDeployment resolve(HttpFacade.Request request) {
		return keycloakResolver.resolve(TenantContextHolder.getTenant());
	}
}
