/*
 * Repository for TipoVeiculoPublicacao entities keyed by Long, adding nothing to the inherited
 * CrudRepository.
 */
package br.com.ralronex.di.repository;

import br.com.ralronex.core.repository.support.CrudRepository;
import br.com.ralronex.di.domain.TipoVeiculoPublicacao;

import org.springframework.stereotype.Repository;

@Repository
public interface TipoVeiculoPublicacoes extends CrudRepository<TipoVeiculoPublicacao, Long> {
}
