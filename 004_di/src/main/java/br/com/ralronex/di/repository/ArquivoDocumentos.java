/*
 * Spring repository for ArquivoDocumento entities with Long ids, exposing only inherited CRUD
 * operations.
 */
package br.com.ralronex.di.repository;

import br.com.ralronex.core.repository.support.CrudRepository;
import br.com.ralronex.di.domain.shared.solicitacaoassinatura.ArquivoDocumento;

import org.springframework.stereotype.Repository;

@Repository
public interface ArquivoDocumentos extends CrudRepository<ArquivoDocumento, Long> {


}
