/*
 * Spring repository for Campo entities with Long ids, offering only inherited CRUD operations.
 */
package br.com.ralronex.di.repository;

import br.com.ralronex.core.repository.support.CrudRepository;
import br.com.ralronex.di.domain.Campo;

import org.springframework.stereotype.Repository;

@Repository
public interface CampoRepository extends CrudRepository<Campo, Long>{
}
