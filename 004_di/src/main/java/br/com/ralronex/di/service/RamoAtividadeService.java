/*
 * Spring service for RamoAtividade entities with Long ids; all of its behaviour comes from
 * UnicoCrudService.
 */
package br.com.ralronex.di.service;

import br.com.ralronex.di.domain.RamoAtividade;
import br.com.ralronex.di.service.support.UnicoCrudService;

import org.springframework.stereotype.Service;

@Service
public class RamoAtividadeService extends UnicoCrudService<RamoAtividade, Long> {



}
