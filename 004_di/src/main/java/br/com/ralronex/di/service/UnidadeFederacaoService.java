/*
 * Spring service bean for UF entities on UnicoCrudService that narrows the repository to
 * UnidadesFederacao and passes each of its two lookups straight to it.
 */
package br.com.ralronex.di.service;

import br.com.ralronex.di.domain.UF;
import br.com.ralronex.di.repository.UnidadesFederacao;
import br.com.ralronex.di.service.support.UnicoCrudService;

import java.util.Optional;

import org.springframework.stereotype.Service;

@Service
public class UnidadeFederacaoService extends UnicoCrudService<UF, Long> {

    @Override
    public UnidadesFederacao getRepository() {
        return (UnidadesFederacao) super.getRepository();
    }

    public Optional<UF> findFirstBySiglaIgnoreCase(String sigla) {
        return getRepository().findFirstBySiglaIgnoreCase(sigla);
    }

    /**
     * The caller's text goes to the repository's accent-free description query, so how accents and
     * case are matched is decided there.
     */
    public Optional<UF> findFirstByPaisDescricaoIgnoreCase(String descricaoPais) {
        return getRepository().findFirstByPaisDescricaoSemAcentoIgnoreCase(descricaoPais);
    }
}
