/*
 * Declares the repository for stored CPF records, adding a save method to an otherwise read-only
 * repository keyed by String.
 */
package br.com.ralronex.di.infoconv.repository;

import br.com.ralronex.core.repository.support.ReadOnlyRepository;
import br.com.ralronex.di.infoconv.domain.InfoconvCPF;

import org.springframework.stereotype.Repository;

@Repository
public interface InfoconvCpfRepository extends ReadOnlyRepository<InfoconvCPF, String> {

    InfoconvCPF save(InfoconvCPF infoconvCpf);

}
