/*
 * Repository for Cep entities, looked up by their string code and returned as an Optional.
 */
package br.com.ralronex.di.repository;

import br.com.ralronex.core.repository.support.CrudRepository;
import br.com.ralronex.di.domain.Cep;

import java.util.Optional;

import org.springframework.stereotype.Repository;

@Repository
public interface Ceps extends CrudRepository<Cep, Long> {

	Optional<Cep> findByCodigo(String codigo);
}
