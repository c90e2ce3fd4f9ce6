/*
 * Exposes street types at /rest/tipologradouros, and all of its behaviour comes from
 * AbstractController bound to TipoLogradouro with Long ids.
 */
package br.com.ralronex.di.resource;

import br.com.ralronex.di.domain.TipoLogradouro;
import br.com.ralronex.di.resource.support.AbstractController;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/rest/tipologradouros")
public class TipoLogradouroResource extends AbstractController<TipoLogradouro, Long>{

}
