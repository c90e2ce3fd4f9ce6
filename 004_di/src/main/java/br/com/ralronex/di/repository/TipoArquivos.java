/*
 * Repository for TipoArquivo, adding a lookup by its TipoArquivoEnum value.
 */
package br.com.ralronex.di.repository;

import br.com.ralronex.core.repository.support.CrudRepository;
import br.com.ralronex.di.domain.shared.TipoArquivo;
import br.com.ralronex.unico.client.domain.TipoArquivoEnum;

import java.util.Optional;

import javax.persistence.QueryHint;

import org.springframework.data.jpa.repository.QueryHints;
import org.springframework.stereotype.Repository;

@Repository
public interface TipoArquivos extends CrudRepository<TipoArquivo, Long> {

    /**
     * COMMIT flush mode stops Hibernate from flushing pending session changes before this query
     * runs. An empty Optional means no row has that tipo.
     */
    @QueryHints(@QueryHint(name = "org.hibernate.flushMode", value = "COMMIT"))
    Optional<TipoArquivo> findByTipo(TipoArquivoEnum tipo);

}
