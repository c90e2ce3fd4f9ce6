/*
 * Exposes TipoLeiAssunto records with Long ids under /rest/tipoleiassuntos; the class body is
 * empty, so every endpoint comes from AbstractController.
 */
package br.com.ralronex.di.resource;

import br.com.ralronex.di.domain.TipoLeiAssunto;
import br.com.ralronex.di.resource.support.AbstractController;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/rest/tipoleiassuntos")
public class TipoLeiAssuntoResource extends AbstractController<TipoLeiAssunto,Long> {

}
