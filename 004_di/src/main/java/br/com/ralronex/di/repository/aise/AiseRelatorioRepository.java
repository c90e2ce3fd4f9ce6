/*
 * Standard Spring Data CRUD repository for AiseRelatorio entities with composite key
 * AiseRelatorioPK; it declares no queries of its own.
 */
package br.com.ralronex.di.repository.aise;

import br.com.ralronex.di.domain.aise.AiseRelatorio;
import br.com.ralronex.di.domain.aise.AiseRelatorioPK;

import org.springframework.data.repository.CrudRepository;

public interface AiseRelatorioRepository extends CrudRepository<AiseRelatorio, AiseRelatorioPK> {
}
