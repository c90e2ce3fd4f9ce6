/*
 * Publishes Recurso records with Long ids under /rest/recursos; the body is empty, so all
 * endpoints and behaviour come from ReadOnlyResource.
 */
package br.com.ralronex.di.resource;

import br.com.ralronex.core.resource.support.ReadOnlyResource;
import br.com.ralronex.di.domain.Recurso;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/rest/recursos")
public class RecursoResource extends ReadOnlyResource<Recurso, Long> {

}
