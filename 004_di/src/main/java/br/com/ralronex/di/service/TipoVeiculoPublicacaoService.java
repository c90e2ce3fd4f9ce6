/*
 * Spring service bean for TipoVeiculoPublicacao entities with Long ids, whose behavior all comes
 * from CrudService.
 */
package br.com.ralronex.di.service;

import br.com.ralronex.core.service.support.CrudService;
import br.com.ralronex.di.domain.TipoVeiculoPublicacao;

import org.springframework.stereotype.Service;

@Service
public class TipoVeiculoPublicacaoService extends CrudService<TipoVeiculoPublicacao, Long> {
}
