/*
 * Repository bean for Grupo entities keyed by Long, inheriting CrudRepository.
 */
package br.com.ralronex.di.repository;

import br.com.ralronex.core.repository.support.CrudRepository;
import br.com.ralronex.di.domain.Grupo;

import org.springframework.stereotype.Repository;

@Repository
public interface Grupos extends CrudRepository<Grupo, Long> {
}
