/*
 * Exposes managing unit types at /rest/tipo-unidade-gestora, and all of its behaviour comes from
 * ReadOnlyResource bound to TipoUnidadeGestora with Long ids.
 */
package br.com.ralronex.di.resource;

import br.com.ralronex.core.resource.support.ReadOnlyResource;
import br.com.ralronex.di.domain.TipoUnidadeGestora;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/rest/tipo-unidade-gestora")
public class TipoUnidadeGestoraResource extends ReadOnlyResource<TipoUnidadeGestora, Long>{

}
