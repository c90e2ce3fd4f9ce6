/*
 * Service for Bairro entities built on UnicoCrudService. It narrows the inherited repository to
 * Bairros, offers a paged similarity search and two single-result lookups by description and city,
 * and sets a default inativo flag before each save. Each lookup asks the repository for a page of
 * size 1 and takes its first element, so an empty page becomes an empty Optional.
 */
package br.com.ralronex.di.service;

import br.com.ralronex.di.domain.Bairro;
import br.com.ralronex.di.domain.dto.duplicacao.BairroSimilaridadeDTO;
import br.com.ralronex.di.repository.Bairros;
import br.com.ralronex.di.service.support.UnicoCrudService;

import java.util.Objects;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.security.core.Authentication;
import org.springframework.stereotype.Service;

@Service
public class BairroService extends UnicoCrudService<Bairro, Long> {
    @Override
    public Bairros getRepository() {
        return (Bairros) super.getRepository();
    }

    /**
     * The search term is wrapped in % on both sides, so "rua" becomes "%rua%" and null becomes
     * "%%". The flag reaches the repository as the text "true" or "false".
     */
    public Page<BairroSimilaridadeDTO> findAllWithSimilarity(Pageable pageable, String search, Double similarityDegree, Boolean somenteComVinculo) {
        return getRepository().findAllWithSimilarity(pageable, "%".concat(Optional.ofNullable(search).orElse("").concat("%")), similarityDegree, somenteComVinculo.toString());
    }

    public Optional<Bairro> findFirstByDescricaoIgnoreCaseAndInativoFalseAndCidadeId(String descricao, Long codigoCidade) {
        return getRepository().findFirstByDescricaoIgnoreCaseAndInativoFalseAndCidadeId(descricao, codigoCidade, Pageable.ofSize(1))
                              .stream().findFirst();
    }

    public Optional<Bairro> findFirstByDescricaoIgnoreCaseAndCidadeId(String descricao, Long codigoCidade) {
        return getRepository().findFirstByDescricaoIgnoreCaseAndCidadeId(descricao, codigoCidade, Pageable.ofSize(1))
                              .stream().findFirst();
    }

    /**
     * A null inativo is stored as false, and a value that is already set is kept. The parent hook
     * runs afterwards, so it sees the defaulted flag.
     */
    @Override
    protected void beforeSave(Bairro entity, Authentication authentication) {
        if (Objects.isNull(entity.getInativo())) {
            entity.setInativo(Boolean.FALSE);
        }
        super.beforeSave(entity, authentication);
    }
}
