/*
 * CRUD service for countries (Pais), using only the inherited UnicoCrudService behaviour.
 */
package br.com.ralronex.di.service;

import br.com.ralronex.di.domain.Pais;
import br.com.ralronex.di.service.support.UnicoCrudService;

import org.springframework.stereotype.Service;

@Service
public class PaisService extends UnicoCrudService<Pais, Long> {

}
