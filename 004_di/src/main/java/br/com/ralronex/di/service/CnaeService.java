/*
 * Service for Cnae entities that adds a lookup by codigo. It fetches the Cnaes repository from the
 * base class by type and returns its first match as an Optional.
 */
package br.com.ralronex.di.service;

import br.com.ralronex.di.domain.Cnae;
import br.com.ralronex.di.repository.Cnaes;
import br.com.ralronex.di.service.support.UnicoCrudService;

import java.util.Optional;

import org.springframework.stereotype.Service;

@Service
public class CnaeService extends UnicoCrudService<Cnae, Long> {

    public Optional<Cnae> findByCodigo(String codigo) {
        return getCrudRepository(Cnaes.class).findFirstByCodigo(codigo);
    }

}
