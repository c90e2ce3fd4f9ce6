/*
 * Before each save, points every pessoa of the record back to it, so the child side of the
 * association references its parent. The superclass beforeSave hook is not invoked from here.
 */
package br.com.ralronex.di.service;

import br.com.ralronex.core.service.support.CrudService;
import br.com.ralronex.di.domain.GestaoAdministrativa;

import org.springframework.security.core.Authentication;
import org.springframework.stereotype.Service;

@Service
public class GestaoAdministrativaService extends CrudService<GestaoAdministrativa, Long>  {

    @Override
    protected void beforeSave(GestaoAdministrativa gestaoAdministrativa, Authentication authentication) {
        gestaoAdministrativa.getPessoas().forEach(pessoa -> pessoa.setGestaoAdministrativa(gestaoAdministrativa));
    }

}
