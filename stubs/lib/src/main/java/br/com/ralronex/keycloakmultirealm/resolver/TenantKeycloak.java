// Stand-in for the maker's multi-realm Keycloak library: per-tenant deployments derived from one Keycloak JSON template.
package br.com.ralronex.keycloakmultirealm.resolver;

import br.com.ralronex.multitenant.domain.Tenant;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.StringUtils;
import org.keycloak.adapters.KeycloakDeployment;
import org.keycloak.adapters.KeycloakDeploymentBuilder;
import org.keycloak.representations.adapters.config.AdapterConfig;

/**
 * A multi-realm tenant authenticates in its own realm (its id, or id + "-externo"), with its
 * realm secret when it has one; other tenants share the template's realm. Deployments are kept
 * per realm.
 */
public class TenantKeycloak implements KeycloakResolver {

	private final byte[] keycloakJson;
	private final Map<String, KeycloakDeployment> deployments = new ConcurrentHashMap<>();

	public TenantKeycloak(byte[] keycloakJson) {
		this.keycloakJson = keycloakJson.clone();
	}

	@Override
	public KeycloakDeployment resolve(Tenant tenant) {
		boolean ownRealm = tenant != null && tenant.isMultiRealm();
		String key = ownRealm ? tenant.getRealm() : "";
		return deployments.computeIfAbsent(key, realm -> {
			AdapterConfig config = KeycloakDeploymentBuilder.loadAdapterConfig(new ByteArrayInputStream(keycloakJson));
			if (ownRealm) {
				config.setRealm(realm);
				if (StringUtils.isNotBlank(tenant.getRealmSecret())) {
					config.setCredentials(new HashMap<>(Objects.requireNonNullElseGet(config.getCredentials(), Map::of)));
					config.getCredentials().put("secret", tenant.getRealmSecret());
				}
			}
			return KeycloakDeploymentBuilder.build(config);
		});
	}
}
