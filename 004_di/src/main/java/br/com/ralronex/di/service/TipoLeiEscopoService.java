/*
 * Spring service bean for TipoLeiEscopo entities with Long ids, whose behavior all comes from
 * CrudService.
 */
package br.com.ralronex.di.service;

import br.com.ralronex.core.service.support.CrudService;
import br.com.ralronex.di.domain.TipoLeiEscopo;

import org.springframework.stereotype.Service;

@Service
public class TipoLeiEscopoService extends CrudService<TipoLeiEscopo, Long> {
}
