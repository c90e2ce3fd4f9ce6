/*
 * Repository for Parametro entities that loads several of them by id in one query.
 */
package br.com.ralronex.di.repository;

import br.com.ralronex.core.repository.support.CrudRepository;
import br.com.ralronex.di.domain.shared.Parametro;

import java.util.List;

import javax.persistence.QueryHint;

import org.springframework.data.jpa.repository.QueryHints;
import org.springframework.stereotype.Repository;

@Repository
public interface Parametros extends CrudRepository<Parametro, Long> {

    /**
     * FLUSH_MODE COMMIT keeps this query from flushing pending changes first, so unsaved edits to
     * Parametro entities in the session are not written before it runs.
     */
    @QueryHints({
            @QueryHint(name = org.hibernate.annotations.QueryHints.FLUSH_MODE, value = "COMMIT")
    })
    List<Parametro> findAllByIdIn(List<Long> parameterIds);
}
