/*
 * Repository for Documento entities with a lookup of one document by its TipoDocumento.
 */
package br.com.ralronex.di.repository;

import br.com.ralronex.di.domain.Documento;
import br.com.ralronex.di.domain.TipoDocumento;
import br.com.ralronex.di.repository.support.UnicoCrudRepository;

import org.springframework.stereotype.Repository;

@Repository
public interface Documentos extends UnicoCrudRepository<Documento, Long> {
	
	/**
	 * Returns the first Documento of the given type; which row counts as first is not fixed by any
	 * ordering.
	 */
	public Documento findFirstByTipoDocumento(TipoDocumento tipoDocumento);

}
