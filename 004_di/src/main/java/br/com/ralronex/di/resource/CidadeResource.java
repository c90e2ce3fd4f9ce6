/*
 * Serves the generic CRUD endpoints for Cidade through AbstractController and adds a paged search
 * that returns cities with similarity data. It narrows getService to CidadeService so the extra
 * handler can call the city-specific method directly.
 */
package br.com.ralronex.di.resource;

import br.com.ralronex.di.domain.Cidade;
import br.com.ralronex.di.domain.dto.duplicacao.CidadeSimilaridadeDTO;
import br.com.ralronex.di.resource.support.AbstractController;
import br.com.ralronex.di.service.CidadeService;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/rest/cidades")
public class CidadeResource extends AbstractController<Cidade, java.lang.Long> {

    /**
     * The covariant override casts the base service once, so callers here get a CidadeService. If
     * the base controller held a service of another type, the cast would throw ClassCastException.
     */
    @Override
    public CidadeService getService() {
        return (CidadeService) super.getService();
    }

    /**
     * search is optional and is passed as null when absent. similarityDegree and somenteComVinculo
     * are required request parameters, and Pageable comes from the request's paging parameters.
     */
    @GetMapping("/com-similaridades")
    public ResponseEntity<Page<CidadeSimilaridadeDTO>> findAllWithSimilarity(Pageable pageable,
                                                                             @RequestParam(value = "search", required = false) String search,
                                                                             @RequestParam("similarityDegree") Double similarityDegree,
                                                                             @RequestParam("somenteComVinculo") Boolean somenteComVinculo) {
        return ResponseEntity.ok(getService().findAllWithSimilarity(pageable, search, similarityDegree, somenteComVinculo));
    }

}
