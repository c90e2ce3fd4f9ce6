/*
 * Spring repository for AbstractQuery entities with Long ids, offering only the inherited
 * CrudRepository operations.
 */
package br.com.ralronex.di.repository;

import br.com.ralronex.core.repository.support.CrudRepository;
import br.com.ralronex.di.domain.query.AbstractQuery;

import org.springframework.stereotype.Repository;

@Repository
public interface AbstractQueryRepository extends CrudRepository<AbstractQuery, Long> {

}
