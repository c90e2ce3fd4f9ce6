/*
 * Binds the generic AbstractController to Agencia entities with Long ids and serves them under
 * /rest/agencias, adding no endpoints of its own.
 */
package br.com.ralronex.di.resource;

import br.com.ralronex.di.domain.Agencia;
import br.com.ralronex.di.resource.support.AbstractController;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/rest/agencias")
public class AgenciaResource extends AbstractController<Agencia, Long> {

}
