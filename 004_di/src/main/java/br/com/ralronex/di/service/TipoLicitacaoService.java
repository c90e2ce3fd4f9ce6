/*
 * Spring service bean for TipoLicitacao entities with Long ids, whose behavior all comes from
 * CrudService.
 */
package br.com.ralronex.di.service;

import br.com.ralronex.core.service.support.CrudService;
import br.com.ralronex.di.domain.TipoLicitacao;

import org.springframework.stereotype.Service;

@Service
public class TipoLicitacaoService extends CrudService<TipoLicitacao, Long> {
}
