/*
 * Serves AgendadorArquivo entities under /rest/agendadorarquivo through the inherited CrudResource
 * endpoints, plus one lookup that returns an AgendadorArquivoDTO. The lookup reaches the service
 * through the narrowed getService, so the service CrudResource holds must be an
 * AgendadorArquivoService.
 */
package br.com.ralronex.di.resource;

import br.com.ralronex.core.exception.RestException;
import br.com.ralronex.core.resource.support.CrudResource;
import br.com.ralronex.di.domain.AgendadorArquivo;
import br.com.ralronex.di.service.AgendadorArquivoService;
import br.com.ralronex.unico.client.dto.AgendadorArquivoDTO;

import java.util.Optional;
import java.util.UUID;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/rest/agendadorarquivo")
public class AgendadorArquivoResource extends CrudResource<AgendadorArquivo, UUID> {

    /**
     * Narrows the inherited service by cast; a service of another type fails here with a
     * ClassCastException.
     */
    @Override
    public AgendadorArquivoService getService() {
        return (AgendadorArquivoService) super.getService();
    }

    @GetMapping("agendador/{agendadorId}")
    public ResponseEntity<AgendadorArquivoDTO> findById(
            @PathVariable(name = "agendadorId") UUID agendadorId) {

        // Wrapping findOne's result turns a null into an empty Optional, which the check below
        // answers with a 404 before toDTO is called.
        Optional<AgendadorArquivo> agendadorArquivoOptional = Optional.ofNullable(getService()
                .findOne(agendadorId));

        if (!agendadorArquivoOptional.isPresent()) {
            throw RestException.notFound(String.format("Agendadamento %s não encontrato", agendadorId));
        }

        return ResponseEntity.ok(agendadorArquivoOptional.get().toDTO());
    }
}
