/*
 * Spring service for TipoLeiAssunto entities with Long ids, relying entirely on CrudService.
 */
package br.com.ralronex.di.service;

import br.com.ralronex.core.service.support.CrudService;
import br.com.ralronex.di.domain.TipoLeiAssunto;

import org.springframework.stereotype.Service;

@Service
public class TipoLeiAssuntoService extends CrudService<TipoLeiAssunto, Long> {
}
