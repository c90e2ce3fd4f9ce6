/*
 * Repository for LeiAtoPublicacao entities; the interface shares the entity's simple name, so the
 * entity is referenced fully qualified.
 */
package br.com.ralronex.di.repository;

import br.com.ralronex.core.repository.support.CrudRepository;

import org.springframework.stereotype.Repository;

@Repository
public interface LeiAtoPublicacao extends CrudRepository<br.com.ralronex.di.domain.LeiAtoPublicacao, Long> {
}
