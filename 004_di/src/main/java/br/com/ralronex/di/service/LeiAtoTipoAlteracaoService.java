/*
 * Exposes the inherited CrudService operations for LeiAtoTipoAlteracao with Long ids.
 */
package br.com.ralronex.di.service;

import br.com.ralronex.core.service.support.CrudService;
import br.com.ralronex.di.domain.LeiAtoTipoAlteracao;

import org.springframework.stereotype.Service;

@Service
public class LeiAtoTipoAlteracaoService extends CrudService<LeiAtoTipoAlteracao, Long> {
}
