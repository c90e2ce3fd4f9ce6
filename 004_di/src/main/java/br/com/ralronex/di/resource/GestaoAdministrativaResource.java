/*
 * Adds to the inherited CRUD endpoints a read-only listing of the pessoas linked to one gestão
 * administrativa, optionally narrowed by a name fragment.
 */
package br.com.ralronex.di.resource;

import br.com.ralronex.core.resource.support.CrudResource;
import br.com.ralronex.di.domain.GestaoAdministrativa;
import br.com.ralronex.di.domain.GestaoAdministrativaPessoa;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/rest/gestoes-administrativas")
public class GestaoAdministrativaResource extends CrudResource<GestaoAdministrativa, Long> {
    @RequestMapping(method = RequestMethod.GET, value = "/{id}/pessoas")
    public ResponseEntity<List<GestaoAdministrativaPessoa>> findAllPessoasGestaoADM(@PathVariable("id") Long id, 
    		@RequestParam(value = "nome", required = false, defaultValue = "") String nome) {
        GestaoAdministrativa gestaoAdministrativa = getService().findOne(id);
        // An unknown id yields 404 instead of an empty list.
        if (gestaoAdministrativa == null) {
        	return ResponseEntity.notFound().build();
        }
        // A missing or blank nome (the default is empty) returns the full list; otherwise the
        // match is a case-sensitive substring test on the pessoa's name, so "Ana" matches "Ana
        // Paula" but not "Mariana".
        if(StringUtils.isNotBlank(nome)) {
        	return ResponseEntity.ok(gestaoAdministrativa.getPessoas()
        			.stream().filter(gp -> gp.getPessoa().getNome().contains(nome))
        			.collect(Collectors.toList()));
        }
        return ResponseEntity.ok(gestaoAdministrativa.getPessoas());
    }
}
