/*
 * Publishes the inherited generic CRUD endpoints of AbstractController for Documento entities with
 * Long ids under /rest/documentos, adding nothing of its own.
 */
package br.com.ralronex.di.resource;

import br.com.ralronex.di.domain.Documento;
import br.com.ralronex.di.resource.support.AbstractController;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/rest/documentos")
public class DocumentoResource extends AbstractController<Documento, Long> {

}
