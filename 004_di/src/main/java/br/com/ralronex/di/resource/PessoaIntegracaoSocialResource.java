/*
 * Receives people from a social integration over /rest/pessoas-social and passes them to
 * PessoaIntegracaoSocialService, either one at a time or as a batch. Spring injects the service
 * through the constructor.
 */
package br.com.ralronex.di.resource;

import br.com.ralronex.di.domain.dto.PessoaIntegracaoSocialDTO;
import br.com.ralronex.di.service.PessoaIntegracaoSocialService;
import br.com.ralronex.unico.client.dto.PessoaDTO;

import java.util.List;

import javax.validation.Valid;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/rest/pessoas-social")
public class PessoaIntegracaoSocialResource {

    private final PessoaIntegracaoSocialService service;

    public PessoaIntegracaoSocialResource(PessoaIntegracaoSocialService service) {
        this.service = service;
    }

    /**
     * Bean validation runs on the body before save is called. The reply is an empty 200 with no
     * body, whatever the service stored.
     */
    @PostMapping
    public ResponseEntity<Void> save(@RequestBody @Valid PessoaIntegracaoSocialDTO dto) {
        service.save(dto);
        return ResponseEntity.ok().build();
    }

    /**
     * The batch reply is the PessoaDTO list returned by the service's saveAll, so callers can read
     * back the stored people.
     */
    @PostMapping("/batch")
    public ResponseEntity<List<PessoaDTO>> saveAll(
        @RequestBody @Valid List<PessoaIntegracaoSocialDTO> dtos
    ) {
        return ResponseEntity.ok(service.saveAll(dtos));
    }
}
