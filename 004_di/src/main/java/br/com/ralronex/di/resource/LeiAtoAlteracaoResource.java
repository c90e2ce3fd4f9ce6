/*
 * Exposes the CRUD endpoints for LeiAtoAlteracao and narrows the inherited service to its specific
 * type.
 */
package br.com.ralronex.di.resource;

import br.com.ralronex.core.resource.support.CrudResource;
import br.com.ralronex.di.domain.LeiAtoAlteracao;
import br.com.ralronex.di.service.LeiAtoAlteracaoService;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/rest/leiatoalteracao")
public class LeiAtoAlteracaoResource extends CrudResource<LeiAtoAlteracao, Long> {

    /**
     * The cast throws ClassCastException if the inherited service is not a LeiAtoAlteracaoService.
     */
    @Override
    public LeiAtoAlteracaoService getService() {
        return (LeiAtoAlteracaoService) super.getService();
    }
}
