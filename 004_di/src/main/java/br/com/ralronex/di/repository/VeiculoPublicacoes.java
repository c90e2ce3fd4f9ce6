/*
 * Repository for VeiculoPublicacao entities keyed by Long, adding nothing to the inherited
 * UnicoCrudRepository.
 */
package br.com.ralronex.di.repository;

import br.com.ralronex.di.domain.VeiculoPublicacao;
import br.com.ralronex.di.repository.support.UnicoCrudRepository;

import org.springframework.stereotype.Repository;

@Repository
public interface VeiculoPublicacoes extends UnicoCrudRepository<VeiculoPublicacao, Long> {

}
