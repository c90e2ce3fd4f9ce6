/*
 * Plain CRUD service for Grupo whose behaviour all comes from CrudService.
 */
package br.com.ralronex.di.service;

import br.com.ralronex.core.service.support.CrudService;
import br.com.ralronex.di.domain.Grupo;

import org.springframework.stereotype.Service;

@Service
public class GrupoService extends CrudService<Grupo, Long> {

}
