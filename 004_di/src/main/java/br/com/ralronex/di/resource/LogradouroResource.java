/*
 * Adds a paged search of logradouros annotated with similarity data, delegating to
 * LogradouroService, which it fetches by type from the inherited controller.
 */
package br.com.ralronex.di.resource;

import br.com.ralronex.di.domain.Logradouro;
import br.com.ralronex.di.domain.dto.duplicacao.LogradouroSimilaridadeDTO;
import br.com.ralronex.di.resource.support.AbstractController;
import br.com.ralronex.di.service.LogradouroService;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/rest/logradouros")
public class LogradouroResource extends AbstractController<Logradouro, Long> {
    /**
     * search is optional, while similarityDegree and somenteComVinculo are required, so omitting
     * either gives a 400 from Spring. The Pageable is built from the request's paging parameters,
     * and all four values are passed unchanged to the service.
     */
    @GetMapping("/com-similaridades")
    public ResponseEntity<Page<LogradouroSimilaridadeDTO>> findAllWithSimilarity(Pageable pageable, 
    		@RequestParam(value = "search", required = false) String search,
    		@RequestParam("similarityDegree") Double similarityDegree,
    		@RequestParam("somenteComVinculo") Boolean somenteComVinculo) {
        return ResponseEntity.ok(getService(LogradouroService.class).findAllWithSimilarity(pageable, search, similarityDegree, somenteComVinculo));
    }
}
