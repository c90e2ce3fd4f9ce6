/*
 * Repository bean for GrupoCampo entities keyed by Long, using the CrudRepository base.
 */
package br.com.ralronex.di.repository;

import br.com.ralronex.core.repository.support.CrudRepository;
import br.com.ralronex.di.domain.GrupoCampo;

import org.springframework.stereotype.Repository;

@Repository
public interface GrupoCampoRepository extends CrudRepository<GrupoCampo, Long> {
}
