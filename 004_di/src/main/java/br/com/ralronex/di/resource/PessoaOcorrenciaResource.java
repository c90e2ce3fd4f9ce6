/*
 * Gives read-only access to PessoaOcorrencia records with Long ids at /rest/pessoas-ocorrencias.
 * The generic endpoints come from ReadOnlyResource, and one extra endpoint returns a searched page
 * of DTOs.
 */
package br.com.ralronex.di.resource;

import br.com.ralronex.core.resource.support.ReadOnlyResource;
import br.com.ralronex.core.utils.EloPage;
import br.com.ralronex.di.domain.PessoaOcorrencia;
import br.com.ralronex.di.service.PessoaOcorrenciaService;
import br.com.ralronex.unico.client.dto.PessoaOcorrenciaDTO;

import org.springframework.data.domain.Pageable;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/rest/pessoas-ocorrencias")
public class PessoaOcorrenciaResource extends ReadOnlyResource<PessoaOcorrencia, Long> {

    /**
     * Casts the inherited service to PessoaOcorrenciaService so that findAllToDTO can be called.
     * The cast throws ClassCastException if the base class holds a service of any other type.
     */
    @Override
    public PessoaOcorrenciaService getService() {
        return (PessoaOcorrenciaService) super.getService();
    }

    /**
     * An absent search reaches the service as null. Spring builds the Pageable from the page, size
     * and sort query parameters.
     */
    @GetMapping("/find-all-to-dto")
    public EloPage<PessoaOcorrenciaDTO> findAllToDTO(
        @RequestParam(value = "search", required = false) String search,
        Pageable pageable
    ) {
        return this.getService().findAllToDTO(search, pageable);
    }

}
