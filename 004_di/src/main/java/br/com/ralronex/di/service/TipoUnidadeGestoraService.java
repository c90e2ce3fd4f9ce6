/*
 * Spring service bean for TipoUnidadeGestora entities on ReadOnlyService, which narrows the
 * inherited repository getter so callers get the specific repository type.
 */
package br.com.ralronex.di.service;

import br.com.ralronex.core.service.support.ReadOnlyService;
import br.com.ralronex.di.domain.TipoUnidadeGestora;
import br.com.ralronex.di.repository.TipoUnidadeGestoraRepository;

import org.springframework.stereotype.Service;

@Service
public class TipoUnidadeGestoraService extends ReadOnlyService<TipoUnidadeGestora, Long> {

    /**
     * The cast succeeds only if the base class holds a TipoUnidadeGestoraRepository, and throws
     * ClassCastException otherwise.
     */
    @Override
    public TipoUnidadeGestoraRepository getRepository() {
        return (TipoUnidadeGestoraRepository) super.getRepository();
    }

}
