/*
 * Service for Banco entities that narrows the inherited repository to Bancos and adds a
 * case-insensitive lookup by description, returning the repository's Optional as is.
 */
package br.com.ralronex.di.service;

import br.com.ralronex.di.domain.Banco;
import br.com.ralronex.di.repository.Bancos;
import br.com.ralronex.di.service.support.UnicoCrudService;

import java.util.Optional;

import org.springframework.stereotype.Service;

@Service
public class BancoService extends UnicoCrudService<Banco, Long> {
    @Override
    public Bancos getRepository() {
        return (Bancos) super.getRepository();
    }

    public Optional<Banco> findFirstByDescricaoIgnoreCase(String descricao) {
        return getRepository().findFirstByDescricaoIgnoreCase(descricao);
    }
}
