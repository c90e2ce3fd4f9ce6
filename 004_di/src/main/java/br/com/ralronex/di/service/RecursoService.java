/*
 * Spring service that gives read access to Recurso entities with Long ids through ReadOnlyService.
 */
package br.com.ralronex.di.service;

import br.com.ralronex.core.service.support.ReadOnlyService;
import br.com.ralronex.di.domain.Recurso;

import org.springframework.stereotype.Service;

@Service
public class RecursoService extends ReadOnlyService<Recurso, Long> {
}
