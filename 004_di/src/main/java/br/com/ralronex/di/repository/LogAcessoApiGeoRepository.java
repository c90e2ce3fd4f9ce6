/*
 * Spring Data CrudRepository for LogAcessoApiGeo entries keyed by Long, with its standard save,
 * find and delete operations.
 */
package br.com.ralronex.di.repository;

import br.com.ralronex.di.domain.LogAcessoApiGeo;

import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface LogAcessoApiGeoRepository extends CrudRepository<LogAcessoApiGeo, Long> {
}
