/*
 * Serves the generic CRUD endpoints for Bairro, with Long ids, through AbstractController, and
 * adds one paged search that returns neighbourhoods with similarity data.
 */
package br.com.ralronex.di.resource;

import br.com.ralronex.di.domain.Bairro;
import br.com.ralronex.di.domain.dto.duplicacao.BairroSimilaridadeDTO;
import br.com.ralronex.di.resource.support.AbstractController;
import br.com.ralronex.di.service.BairroService;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/rest/bairros")
public class BairroResource extends AbstractController<Bairro, java.lang.Long> {

    /**
     * search is optional and reaches the service as null when absent. similarityDegree and
     * somenteComVinculo are required, so Spring rejects a request that lacks either one. Pageable
     * is built from the request's paging parameters.
     */
    @GetMapping("/com-similaridades")
    public ResponseEntity<Page<BairroSimilaridadeDTO>> findAllWithSimilarity(Pageable pageable,
                                                                             @RequestParam(value = "search", required = false) String search,
                                                                             @RequestParam("similarityDegree") Double similarityDegree,
                                                                             @RequestParam("somenteComVinculo") Boolean somenteComVinculo) {
        // Asks the base controller for its service typed as BairroService, the type that declares
        // findAllWithSimilarity; the four arguments are passed in the order they arrive.
        return ResponseEntity.ok(getService(BairroService.class).findAllWithSimilarity(pageable,
                search, similarityDegree, somenteComVinculo));
    }

}
