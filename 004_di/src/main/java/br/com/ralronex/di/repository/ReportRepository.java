/*
 * Repository for Report entities keyed by Long, with no queries of its own.
 */
package br.com.ralronex.di.repository;

import br.com.ralronex.core.repository.support.CrudRepository;
import br.com.ralronex.di.domain.Report;

public interface ReportRepository extends CrudRepository<Report, Long> {
}
