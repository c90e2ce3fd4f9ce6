/*
 * Serves CPF records: read operations come from ReadOnlyService, and save writes through the
 * repository in its own writable transaction, alongside the CPF lookup endpoints.
 */
package br.com.ralronex.di.infoconv.service;

import br.com.ralronex.core.service.support.ReadOnlyService;
import br.com.ralronex.di.infoconv.domain.InfoconvCPF;
import br.com.ralronex.di.infoconv.repository.InfoconvCpfRepository;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@AllArgsConstructor
public class InfoconvCPFService extends ReadOnlyService<InfoconvCPF, String> {

    private final InfoconvCpfRepository repository;

    /**
     * Opens a writable transaction for the repository's save, or joins one already open.
     */
    @Transactional
    public InfoconvCPF save(InfoconvCPF pessoa) {
        return repository.save(pessoa);
    }

}
