/*
 * Declares the repository for stored CNPJ records, adding a save method to an otherwise read-only
 * repository keyed by String.
 */
package br.com.ralronex.di.infoconv.repository;

import br.com.ralronex.core.repository.support.ReadOnlyRepository;
import br.com.ralronex.di.infoconv.domain.InfoconvCNPJ;

import org.springframework.stereotype.Repository;

@Repository
public interface InfoconvCnpjRepository extends ReadOnlyRepository<InfoconvCNPJ, String> {

    InfoconvCNPJ save(InfoconvCNPJ infoconvCnpj);

}
