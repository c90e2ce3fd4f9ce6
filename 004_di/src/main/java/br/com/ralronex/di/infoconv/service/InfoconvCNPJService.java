/*
 * Serves CNPJ records: read operations come from ReadOnlyService, and save writes through the
 * repository in its own writable transaction, as the CNPJ lookup endpoints use them.
 */
package br.com.ralronex.di.infoconv.service;

import br.com.ralronex.core.service.support.ReadOnlyService;
import br.com.ralronex.di.infoconv.domain.InfoconvCNPJ;
import br.com.ralronex.di.infoconv.repository.InfoconvCnpjRepository;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@AllArgsConstructor
public class InfoconvCNPJService extends ReadOnlyService<InfoconvCNPJ, String> {

    private final InfoconvCnpjRepository repository;

    /**
     * Opens a writable transaction for the repository's save, or joins one already open.
     */
    @Transactional
    public InfoconvCNPJ save(InfoconvCNPJ cnpjPerfil) {
        return repository.save(cnpjPerfil);
    }

}
