/*
 * Spring repository for CampoCustomizado entities with Long ids, offering only inherited CRUD
 * operations.
 */
package br.com.ralronex.di.repository;

import br.com.ralronex.core.repository.support.CrudRepository;
import br.com.ralronex.di.domain.CampoCustomizado;

import org.springframework.stereotype.Repository;

@Repository
public interface CampoCustomizados extends CrudRepository<CampoCustomizado, Long> {
}
