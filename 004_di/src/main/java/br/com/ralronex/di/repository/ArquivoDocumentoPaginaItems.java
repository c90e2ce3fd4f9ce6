/*
 * Spring repository for ArquivoDocumentoPaginaItem entities with Long ids, exposing only the
 * inherited CRUD operations.
 */
package br.com.ralronex.di.repository;

import br.com.ralronex.core.repository.support.CrudRepository;
import br.com.ralronex.di.domain.shared.solicitacaoassinatura.ArquivoDocumentoPaginaItem;

import org.springframework.stereotype.Repository;

@Repository
public interface ArquivoDocumentoPaginaItems extends CrudRepository<ArquivoDocumentoPaginaItem, Long> {


}
