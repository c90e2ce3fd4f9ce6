/*
 * Provides CRUD endpoints for SolicitacaoAssinatura with Long ids under
 * /rest/solicitacoes-assinaturas; the empty body inherits everything from CrudResource.
 */
package br.com.ralronex.di.resource;

import br.com.ralronex.core.resource.support.CrudResource;
import br.com.ralronex.di.domain.shared.solicitacaoassinatura.SolicitacaoAssinatura;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/rest/solicitacoes-assinaturas")
public class SolicitacaoAssinaturaResource extends CrudResource<SolicitacaoAssinatura, Long> {
}
