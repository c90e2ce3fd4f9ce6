/*
 * Service for Cidade entities on UnicoCrudService. It narrows the repository to Cidades, offers a
 * paged similarity search and lookups by IBGE code or by description, and defaults inativo to
 * false before saving. The description lookups request a page of size 1 and return its first
 * element, which gives an empty Optional when nothing matches.
 */
package br.com.ralronex.di.service;

import br.com.ralronex.di.domain.Cidade;
import br.com.ralronex.di.domain.UF;
import br.com.ralronex.di.domain.dto.duplicacao.CidadeSimilaridadeDTO;
import br.com.ralronex.di.repository.Cidades;
import br.com.ralronex.di.service.support.UnicoCrudService;

import java.util.Objects;
import java.util.Optional;

import javax.annotation.Nullable;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.security.core.Authentication;
import org.springframework.stereotype.Service;

@Service
public class CidadeService extends UnicoCrudService<Cidade, Long> {
    @Override
    public Cidades getRepository() {
        return (Cidades) super.getRepository();
    }

    /**
     * The search term is wrapped as %term%, with null becoming "%%". The Boolean flag is passed on
     * as its text form, "true" or "false".
     */
    public Page<CidadeSimilaridadeDTO> findAllWithSimilarity(Pageable pageable, String search, Double similarityDegree, Boolean somenteComVinculo) {
        return getRepository().findAllWithSimilarity(pageable, "%".concat(Optional.ofNullable(search).orElse("").concat("%")), similarityDegree, somenteComVinculo.toString());
    }

    public Optional<Cidade> findFirstByCodigoIbgeAndInativoFalse(Long codigoIbge) {
        return getRepository().findFirstByCodigoIbgeAndInativoFalse(codigoIbge);
    }

    /**
     * Same as the two-argument overload with uf set to null.
     */
    public Optional<Cidade> findFirstByDescricaoIgnoreCaseAndInativoFalse(String descricao) {
        return getRepository().findFirstByDescricaoIgnoreCaseAndInativoFalse(descricao, null, Pageable.ofSize(1))
                              .stream().findFirst();
    }

    /**
     * The uf argument may be null, as its annotation allows; it is passed straight to the
     * repository query.
     */
    public Optional<Cidade> findFirstByDescricaoIgnoreCaseAndInativoFalse(String descricao, @Nullable UF uf) {
        return getRepository().findFirstByDescricaoIgnoreCaseAndInativoFalse(descricao, uf, Pageable.ofSize(1))
                              .stream().findFirst();
    }

    /**
     * Calls a different repository query from the InativoFalse variants, again limited to one row.
     */
    public Optional<Cidade> findFirstByDescricaoIgnoreCase(String descricao, @Nullable UF uf) {
        return getRepository().findFirstByDescricaoIgnoreCase(descricao, uf, Pageable.ofSize(1))
                              .stream().findFirst();
    }

    /**
     * A null inativo becomes false before the parent beforeSave runs, and explicit values are left
     * as given.
     */
    @Override
    protected void beforeSave(Cidade entity, Authentication authentication) {
        if (Objects.isNull(entity.getInativo())) {
            entity.setInativo(Boolean.FALSE);
        }
        super.beforeSave(entity, authentication);
    }
}
