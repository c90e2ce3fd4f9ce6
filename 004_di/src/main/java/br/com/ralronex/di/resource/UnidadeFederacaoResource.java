/*
 * Exposes federative units at /rest/ufs, and all of its behaviour comes from AbstractController
 * bound to UF with Long ids.
 */
package br.com.ralronex.di.resource;

import br.com.ralronex.di.domain.UF;
import br.com.ralronex.di.resource.support.AbstractController;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/rest/ufs")
public class UnidadeFederacaoResource extends AbstractController<UF, Long> {
	
}
