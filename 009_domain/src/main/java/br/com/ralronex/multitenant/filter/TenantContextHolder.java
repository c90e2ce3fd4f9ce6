// Stand-in for the maker's multitenant library: tenant of the current request or thread, inherited by the threads it starts (@Async jobs).
package br.com.ralronex.multitenant.filter;

import br.com.ralronex.multitenant.domain.Tenant;

import java.util.Optional;

public final class TenantContextHolder {

	private static final ThreadLocal<Tenant> CURRENT = new InheritableThreadLocal<>();

	private TenantContextHolder() {
	}

	public static Tenant getTenant() {
		return CURRENT.get();
	}

	public static void setTenant(Tenant tenant) {
		if (tenant == null) {
			CURRENT.remove();
		} else {
			CURRENT.set(tenant);
		}
	}

	public static boolean hasTenant() {
		return CURRENT.get() != null;
	}

	public static Optional<String> getTenantId() {
		return Optional.ofNullable(CURRENT.get()).map(Tenant::getId);
	}

	/**
	 * The current tenant id, or null when no tenant is set.
	 */
	public static String getCurrentTenantId() {
		return getTenantId().orElse(null);
	}

	public static void clear() {
		CURRENT.remove();
	}
}
