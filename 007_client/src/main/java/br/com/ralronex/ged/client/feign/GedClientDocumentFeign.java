/*
 * Declarative Feign client for the remote document endpoints. Its base URL comes from the
 * eureka-host property, or localhost:8761 when that property is unset, and the facade forwards its
 * document calls here unchanged.
 */
package br.com.ralronex.ged.client.feign;

import br.com.ralronex.console.utils.Page;
import br.com.ralronex.ged.dto.DocumentDTO;
import br.com.ralronex.ged.dto.DocumentPublishableDTO;
import br.com.ralronex.ged.dto.DocumentSavedDTO;

import java.util.UUID;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.data.domain.Pageable;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(name = "ged-doc", url = "${eureka-host:http://localhost:8761}/ged-api/api/document")
interface GedClientDocumentFeign {

    /**
     * The DTO has no parameter annotation, so Feign sends it as the request body.
     */
    @PostMapping("/add-document/by-key")
    DocumentSavedDTO addDocument(DocumentDTO documentDTO);

    /**
     * The search parameter is optional, and the Pageable carries the page and sort settings for
     * the returned Page.
     */
    @GetMapping("/publishable")
    Page<DocumentPublishableDTO> findAllPublishable(
            @RequestParam(value = "search", required = false) String expression,
            Pageable pageable);

    @PutMapping("/disable-publishable/{id}/{publication-edition}/{userId}")
    void disablePublishable(@RequestParam(name = "id") Long id,
                            @RequestParam(name = "publication-edition") Long idPublicationEdition,
                            @RequestParam(name = "userId") UUID userId);

}
