// Stand-in for the maker's multitenant library: source of a tenant's configuration.
package br.com.ralronex.multitenant.config;

import br.com.ralronex.multitenant.domain.Tenant;

import java.util.Optional;

import org.slf4j.LoggerFactory;

@FunctionalInterface
public interface TenantLoader {

	Optional<Tenant> load(String tenantId);

	/**
	 * The loader's tenant; a bare active tenant with that id when there is no loader, it does not
	 * know the id, or it fails.
	 */
	static Tenant loadOrDefault(Optional<TenantLoader> loader, String tenantId) {
		try {
			Optional<Tenant> loaded = loader.flatMap(l -> l.load(tenantId));
			if (loaded.isPresent()) {
				return loaded.get();
			}
		} catch (RuntimeException ex) {
			LoggerFactory.getLogger(TenantLoader.class)
					.warn("Não foi possível carregar as configurações do tenant {}: {}", tenantId, ex.getMessage());
		}
		Tenant tenant = Tenant.of(tenantId);
		tenant.setAtivo(true);
		return tenant;
	}
}
