/*
 * Finds and merges duplicated people under /rest/pessoas-unificacao. GET pages through the
 * duplicates that PessoasDuplicadasService reports. POST takes one such entry, has the service
 * rebuild its whole group and merge it, and answers with the person that remains.
 */
package br.com.ralronex.di.resource;

import br.com.ralronex.di.domain.Pessoa;
import br.com.ralronex.di.domain.dto.GrupoDuplicado;
import br.com.ralronex.di.domain.dto.PessoaDuplicadaDTO;
import br.com.ralronex.di.unificacao.PessoasDuplicadasService;

import javax.validation.Valid;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/rest/pessoas-unificacao")
public class PessoaDuplicadaResource {

    private final PessoasDuplicadasService service;

    public PessoaDuplicadaResource(PessoasDuplicadasService service) {
        this.service = service;
    }

    /**
     * Returns the Page itself instead of a ResponseEntity, so Spring writes it as a 200 body.
     * Spring builds the Pageable from the page, size and sort query parameters.
     */
    @GetMapping
    public Page<PessoaDuplicadaDTO> duplicadas(Pageable pageable) {
        return service.findDuplicadas(pageable);
    }

    @PostMapping
    public ResponseEntity<Pessoa> unificar(
            @RequestBody @Valid PessoaDuplicadaDTO pessoaDuplicadaDTO
    ) {
        // The group is looked up by the service from the submitted original names and CNPJ/CPF, so
        // unificar works on the group the service builds, not on data the client sent. The body
        // has already passed bean validation because of @Valid.
        GrupoDuplicado grupoDuplicado =
            service.findGrupo(
                pessoaDuplicadaDTO.getNomesOriginais(),
                pessoaDuplicadaDTO.getCnpjCpf()
            );

        Pessoa remaining = service.unificar(grupoDuplicado);
        return ResponseEntity.ok(remaining);
    }
}
