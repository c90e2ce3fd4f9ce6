/*
 * Spring service bean for TipoOcorrencia entities with Long ids, whose behavior all comes from
 * CrudService.
 */
package br.com.ralronex.di.service;

import br.com.ralronex.core.service.support.CrudService;
import br.com.ralronex.di.domain.TipoOcorrencia;

import org.springframework.stereotype.Service;

@Service
public class TipoOcorrenciaService extends CrudService<TipoOcorrencia, Long> {
}
