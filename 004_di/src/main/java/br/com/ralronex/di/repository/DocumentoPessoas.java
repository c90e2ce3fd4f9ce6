/*
 * Spring repository for DocumentoPessoa entities with Long ids, using only inherited CRUD
 * operations.
 */
package br.com.ralronex.di.repository;

import br.com.ralronex.core.repository.support.CrudRepository;
import br.com.ralronex.di.domain.DocumentoPessoa;

import org.springframework.stereotype.Repository;

@Repository
public interface DocumentoPessoas extends CrudRepository<DocumentoPessoa, Long> {

}
