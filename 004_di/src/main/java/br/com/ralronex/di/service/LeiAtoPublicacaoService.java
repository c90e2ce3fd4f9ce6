/*
 * Adds to the inherited LeiAtoPublicacao CRUD a lookup of the publications attached to one LeiAto.
 */
package br.com.ralronex.di.service;

import br.com.ralronex.core.service.support.CrudService;
import br.com.ralronex.di.domain.LeiAtoPublicacao;
import br.com.ralronex.di.repository.LeiAtos;

import java.util.Collections;
import java.util.List;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
public class LeiAtoPublicacaoService extends CrudService<LeiAtoPublicacao, Long> {

    private final LeiAtos leiAtosRepository;
    
    /**
     * Returns an empty list when no LeiAto has this id. Otherwise it sets leiAto to null on every
     * publication's veiculoPublicacao before returning the loaded list.
     */
    public List<LeiAtoPublicacao> findByLeiAto(Long id) {
        return leiAtosRepository.findById(id)
            .map(l -> {
                l.getPublicacoes().forEach(p -> p.getVeiculoPublicacao().setLeiAto(null));
                return l.getPublicacoes();
            })
            .orElse(Collections.emptyList());
    }
}
