/*
 * Publishes the generic AbstractController endpoints for Pais entities with Long ids at
 * /rest/paises and adds none of its own.
 */
package br.com.ralronex.di.resource;

import br.com.ralronex.di.domain.Pais;
import br.com.ralronex.di.resource.support.AbstractController;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/rest/paises")
public class PaisResource extends AbstractController<Pais, Long> {
}
