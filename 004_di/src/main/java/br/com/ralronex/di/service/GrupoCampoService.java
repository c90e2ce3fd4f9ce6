/*
 * Before each save, links new campos back to their group so the child side of the association
 * references the parent. Campos that already have an id keep their current group link.
 */
package br.com.ralronex.di.service;

import br.com.ralronex.core.service.support.CrudService;
import br.com.ralronex.di.domain.GrupoCampo;

import java.util.Objects;

import org.springframework.security.core.Authentication;
import org.springframework.stereotype.Service;

@Service
public class GrupoCampoService extends CrudService<GrupoCampo, Long> {

    @Override
    protected void beforeSave(GrupoCampo grupoCampo, Authentication authentication) {
	grupoCampo.getCampos().forEach(campo -> {
	    if(Objects.isNull(campo.getId())) {
		campo.setGrupoCampo(grupoCampo);
	    }
	});
    }

}
