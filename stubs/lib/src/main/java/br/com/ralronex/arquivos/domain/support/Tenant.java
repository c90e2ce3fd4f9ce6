// Stand-in for the maker's storage (arquivos) library: tenant key of the storage.
package br.com.ralronex.arquivos.domain.support;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor(access = AccessLevel.PRIVATE)
public class Tenant {

	private final String tenantId;

	public static Tenant create(String tenantId) {
		if (tenantId == null || tenantId.isBlank()) {
			throw new IllegalArgumentException("Tenant do storage não informado.");
		}
		return new Tenant(tenantId);
	}
}
