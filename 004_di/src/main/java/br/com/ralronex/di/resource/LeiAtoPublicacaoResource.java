/*
 * Exposes the CRUD endpoints for LeiAtoPublicacao, plus one lookup of every publicação belonging
 * to a given lei/ato through the narrowed service.
 */
package br.com.ralronex.di.resource;

import br.com.ralronex.core.resource.support.CrudResource;
import br.com.ralronex.di.domain.LeiAtoPublicacao;
import br.com.ralronex.di.service.LeiAtoPublicacaoService;

import java.util.List;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/rest/leiatospublicacao")
public class LeiAtoPublicacaoResource extends CrudResource<LeiAtoPublicacao, Long> {

    /**
     * This narrows the service with a cast so that findByLeiAto can be called; the cast fails if
     * the inherited service is another type.
     */
    @Override
    public LeiAtoPublicacaoService getService() {
        return (LeiAtoPublicacaoService) super.getService();
    }
    
    /**
     * The id here is the lei/ato's id, not a publicação id, and the list is returned as the
     * service builds it, so an empty result still answers 200.
     */
    @GetMapping("/lei-ato/{id}")
    public ResponseEntity<List<LeiAtoPublicacao>> findByLeiAto(@PathVariable Long id) {
        return ResponseEntity.ok(getService().findByLeiAto(id));
    }
}
