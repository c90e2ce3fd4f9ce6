/*
 * Exposes publication vehicle types at /rest/tipoVeiculoPublicacoes, and all of its behaviour
 * comes from CrudResource bound to TipoVeiculoPublicacao with Long ids.
 */
package br.com.ralronex.di.resource;

import br.com.ralronex.core.resource.support.CrudResource;
import br.com.ralronex.di.domain.TipoVeiculoPublicacao;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/rest/tipoVeiculoPublicacoes")
public class TipoVeiculoPublicacaoResource extends CrudResource<TipoVeiculoPublicacao, Long> {

}
