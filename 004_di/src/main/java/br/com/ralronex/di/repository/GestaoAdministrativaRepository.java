/*
 * Repository bean for GestaoAdministrativa entities keyed by Long, using the shared CrudRepository
 * base.
 */
package br.com.ralronex.di.repository;

import br.com.ralronex.core.repository.support.CrudRepository;
import br.com.ralronex.di.domain.GestaoAdministrativa;

import org.springframework.stereotype.Repository;

@Repository
public interface GestaoAdministrativaRepository extends CrudRepository<GestaoAdministrativa, Long> {
}
