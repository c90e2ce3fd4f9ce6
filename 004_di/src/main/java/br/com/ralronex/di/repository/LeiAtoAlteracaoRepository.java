/*
 * Repository bean for LeiAtoAlteracao entities keyed by Long, using the shared CrudRepository
 * base.
 */
package br.com.ralronex.di.repository;

import br.com.ralronex.core.repository.support.CrudRepository;
import br.com.ralronex.di.domain.LeiAtoAlteracao;

import org.springframework.stereotype.Repository;

@Repository
public interface LeiAtoAlteracaoRepository extends CrudRepository<LeiAtoAlteracao, Long> {
}
