/*
 * Registers a plain CrudService for CampoCustomizado entities with Long ids and adds no behaviour
 * of its own.
 */
package br.com.ralronex.di.service;

import br.com.ralronex.core.service.support.CrudService;
import br.com.ralronex.di.domain.CampoCustomizado;

import org.springframework.stereotype.Service;

@Service
public class CampoCustomizadosService extends CrudService<CampoCustomizado, Long> {
}
