// Stand-in for the maker's multi-realm Keycloak library: Keycloak deployment of a tenant.
package br.com.ralronex.keycloakmultirealm.resolver;

import br.com.ralronex.multitenant.domain.Tenant;

import org.keycloak.adapters.KeycloakDeployment;

@FunctionalInterface
public interface KeycloakResolver {

	/**
	 * @param tenant null gives the deployment of the configuration file as it is
	 */
	KeycloakDeployment resolve(Tenant tenant);
}
