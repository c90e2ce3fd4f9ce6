/*
 * Spring service bean for TipoLeiNatureza entities with Long ids, whose behavior all comes from
 * CrudService.
 */
package br.com.ralronex.di.service;

import br.com.ralronex.core.service.support.CrudService;
import br.com.ralronex.di.domain.TipoLeiNatureza;

import org.springframework.stereotype.Service;

@Service
public class TipoLeiNaturezaService extends CrudService<TipoLeiNatureza, Long> {
}
