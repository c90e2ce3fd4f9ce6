/*
 * Repository for Cnae entities, found by their string code.
 */
package br.com.ralronex.di.repository;

import br.com.ralronex.di.domain.Cnae;
import br.com.ralronex.di.repository.support.UnicoCrudRepository;

import java.util.Optional;

import org.springframework.stereotype.Repository;

@Repository
public interface Cnaes extends UnicoCrudRepository<Cnae, Long> {

	/**
	 * Only the first row with the code is returned, wrapped in an Optional.
	 */
	public Optional<Cnae> findFirstByCodigo(String codigo);

}
