/*
 * Repository for RamoAtividade entities keyed by Long, adding nothing to the inherited
 * UnicoCrudRepository.
 */
package br.com.ralronex.di.repository;

import br.com.ralronex.di.domain.RamoAtividade;
import br.com.ralronex.di.repository.support.UnicoCrudRepository;

import org.springframework.stereotype.Repository;

@Repository
public interface RamoAtividades extends UnicoCrudRepository<RamoAtividade, Long> {

}
