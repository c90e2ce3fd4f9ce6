/*
 * Exposes the inherited CRUD endpoints for LeiAtoTipoAlteracao and adds nothing else.
 */
package br.com.ralronex.di.resource;

import br.com.ralronex.core.resource.support.CrudResource;
import br.com.ralronex.di.domain.LeiAtoTipoAlteracao;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/rest/leiatotipoalteracao")
public class LeiAtoTipoAlteracaoResource extends CrudResource<LeiAtoTipoAlteracao, Long> {

}
