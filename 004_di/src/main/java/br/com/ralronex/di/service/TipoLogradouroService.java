/*
 * Spring service bean for TipoLogradouro entities with Long ids, whose behavior all comes from
 * UnicoCrudService.
 */
package br.com.ralronex.di.service;

import br.com.ralronex.di.domain.TipoLogradouro;
import br.com.ralronex.di.service.support.UnicoCrudService;

import org.springframework.stereotype.Service;

@Service
public class TipoLogradouroService extends UnicoCrudService<TipoLogradouro, Long> {
}
