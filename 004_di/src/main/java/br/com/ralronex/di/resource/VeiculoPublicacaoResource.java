/*
 * Adds a list endpoint for publication vehicles on top of the generic controller, passing an
 * optional search text to VeiculoPublicacaoService.
 */
package br.com.ralronex.di.resource;

import br.com.ralronex.di.domain.VeiculoPublicacao;
import br.com.ralronex.di.resource.support.AbstractController;
import br.com.ralronex.di.service.VeiculoPublicacaoService;

import java.util.List;
import java.util.Optional;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/rest/veiculoPublicacoes")
public class VeiculoPublicacaoResource extends AbstractController<VeiculoPublicacao, Long> {

    @GetMapping("/find-all")
    public ResponseEntity<List<VeiculoPublicacao>> findAll(@RequestParam(value = "search", required = false) String search) {
        // A missing search parameter becomes an empty string, so the service never receives null;
        // the service is fetched by class from the base controller.
        return ResponseEntity.ok(getService(VeiculoPublicacaoService.class).findAll(Optional.ofNullable(search).orElse("")));
    }
}
