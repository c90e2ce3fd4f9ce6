/*
 * Supplies every authority name while the cloud profile is inactive, by reading all Recursos
 * entries and collecting each one's name.
 */
package br.com.ralronex.di.security;

import br.com.ralronex.core.security.AppSecurityService;
import br.com.ralronex.di.repository.Recursos;

import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.context.annotation.Profile;
import org.springframework.stereotype.Service;

@Service
@Profile("!cloud")
public class UnicoAppSecurityService implements AppSecurityService {
	private final Recursos recursos;

	public UnicoAppSecurityService(final Recursos recursos) {
		this.recursos = recursos;
	}

	@Override
	public Set<String> getAllAuthorities() {
		// Collecting into a Set drops duplicate names, and an empty repository gives an empty set.
		return recursos.findAll().stream().map(rec -> rec.getNome()).collect(Collectors.toSet());
	}
}
