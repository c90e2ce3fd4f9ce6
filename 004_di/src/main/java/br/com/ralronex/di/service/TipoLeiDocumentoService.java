/*
 * Spring service bean for TipoLeiDocumento entities with Long ids, whose behavior all comes from
 * CrudService.
 */
package br.com.ralronex.di.service;

import br.com.ralronex.core.service.support.CrudService;
import br.com.ralronex.di.domain.TipoLeiDocumento;

import org.springframework.stereotype.Service;

@Service
public class TipoLeiDocumentoService extends CrudService<TipoLeiDocumento, Long> {
}
