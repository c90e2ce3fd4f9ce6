/*
 * Repository for Recurso entities keyed by Long. Every operation comes from the inherited
 * CrudRepository.
 */
package br.com.ralronex.di.repository;

import br.com.ralronex.core.repository.support.CrudRepository;
import br.com.ralronex.di.domain.Recurso;

import org.springframework.stereotype.Repository;

@Repository
public interface Recursos extends CrudRepository<Recurso, Long> {

}
