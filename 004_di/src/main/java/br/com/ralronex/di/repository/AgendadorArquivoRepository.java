/*
 * Spring repository for AgendadorArquivo entities keyed by UUID, with inherited CRUD operations
 * only.
 */
package br.com.ralronex.di.repository;

import br.com.ralronex.core.repository.support.CrudRepository;
import br.com.ralronex.di.domain.AgendadorArquivo;

import java.util.UUID;

import org.springframework.stereotype.Repository;

@Repository
public interface AgendadorArquivoRepository extends CrudRepository<AgendadorArquivo, UUID> {

}
