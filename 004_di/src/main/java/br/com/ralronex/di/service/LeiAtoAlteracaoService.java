/*
 * Exposes the inherited CrudService operations for LeiAtoAlteracao with Long ids, adding nothing.
 */
package br.com.ralronex.di.service;

import br.com.ralronex.core.service.support.CrudService;
import br.com.ralronex.di.domain.LeiAtoAlteracao;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
public class LeiAtoAlteracaoService extends CrudService<LeiAtoAlteracao, Long> {
}
