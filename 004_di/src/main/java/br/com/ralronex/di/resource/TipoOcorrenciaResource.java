/*
 * Exposes occurrence types at /rest/tipo-ocorrencias, and all of its behaviour comes from
 * CrudResource bound to TipoOcorrencia with Long ids.
 */
package br.com.ralronex.di.resource;

import br.com.ralronex.core.resource.support.CrudResource;
import br.com.ralronex.di.domain.TipoOcorrencia;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/rest/tipo-ocorrencias")
public class TipoOcorrenciaResource extends CrudResource<TipoOcorrencia, Long> {

}
