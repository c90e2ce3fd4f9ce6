/*
 * Repository for TipoLeiDocumento entities keyed by Long, adding nothing to the inherited
 * CrudRepository.
 */
package br.com.ralronex.di.repository;

import br.com.ralronex.core.repository.support.CrudRepository;
import br.com.ralronex.di.domain.TipoLeiDocumento;

import org.springframework.stereotype.Repository;

@Repository
public interface TipoLeiDocumentos extends CrudRepository<TipoLeiDocumento, Long> {

}
