/*
 * Repository for Banco lookups by numeric code or by description ignoring case.
 */
package br.com.ralronex.di.repository;

import br.com.ralronex.di.domain.Banco;
import br.com.ralronex.di.repository.support.UnicoCrudRepository;

import java.util.Optional;

import org.springframework.stereotype.Repository;

@Repository
public interface Bancos extends UnicoCrudRepository<Banco, Long> {

	public Banco findByCodigo(Long codigo);
	
	/**
	 * Returns only the first bank whose description matches, wrapped in an Optional.
	 */
	public Optional<Banco> findFirstByDescricaoIgnoreCase(String descricao);

}
