/*
 * Repository for TipoUnidadeGestora keyed by Long, extending ReadOnlyRepository rather than
 * CrudRepository.
 */
package br.com.ralronex.di.repository;

import br.com.ralronex.core.repository.support.ReadOnlyRepository;
import br.com.ralronex.di.domain.TipoUnidadeGestora;

import org.springframework.stereotype.Repository;

@Repository
public interface TipoUnidadeGestoraRepository extends ReadOnlyRepository<TipoUnidadeGestora, Long> {
}
