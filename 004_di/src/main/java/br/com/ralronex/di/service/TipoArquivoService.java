/*
 * Spring service for TipoArquivo entities that adds a lookup by TipoArquivoEnum through the
 * TipoArquivos repository; a missing type is reported as an EloValidationException rather than an
 * empty result.
 */
package br.com.ralronex.di.service;

import br.com.ralronex.core.exception.EloValidationException;
import br.com.ralronex.core.service.support.CrudService;
import br.com.ralronex.di.domain.shared.TipoArquivo;
import br.com.ralronex.di.repository.TipoArquivos;
import br.com.ralronex.unico.client.domain.TipoArquivoEnum;

import org.springframework.stereotype.Service;

@Service
public class TipoArquivoService extends CrudService<TipoArquivo, Long> {

    private final TipoArquivos tipoArquivos;

    public TipoArquivoService(TipoArquivos tipoArquivos) {
        this.tipoArquivos = tipoArquivos;
    }

    /**
     * The tipo is formatted with %s, so the error message shows its toString inside quotes.
     */
    public TipoArquivo findByTipo(TipoArquivoEnum tipo) {
        return this.tipoArquivos.findByTipo(tipo)
                .orElseThrow(
                        () -> new EloValidationException(String.format("Não foi encontrado o tipo de arquivo \"%s\".", tipo)));

    }
}
