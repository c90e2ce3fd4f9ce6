/*
 * Looks up InfoconvSituacaoCadastral by integer code with the injected EntityManager, creating and
 * persisting a placeholder entry for codes that have no row. This means a non-null code always
 * yields an entity, while null yields null. save persists a given instance, and both calls run in
 * a transaction.
 */
package br.com.ralronex.di.infoconv.service;

import br.com.ralronex.di.infoconv.domain.InfoconvSituacaoCadastral;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class InfoconvSituacaoCadastralService {

    @PersistenceContext
    private EntityManager entityManager;

    @Transactional
    public InfoconvSituacaoCadastral findById(Integer id) {
        if (id == null) {
            return null;
        }

        InfoconvSituacaoCadastral situacaoCadastral = entityManager.find(InfoconvSituacaoCadastral.class, id);
        // The new entity takes the requested code as its key, and persist writes it in the current
        // transaction.
        if (situacaoCadastral == null) {
            situacaoCadastral = new InfoconvSituacaoCadastral();
            situacaoCadastral.setCodigo(id);
            situacaoCadastral.setDescricao("CÓDIGO NÃO CADASTRADO");
            entityManager.persist(situacaoCadastral);
        }

        return situacaoCadastral;
    }

    @Transactional
    public InfoconvSituacaoCadastral save(InfoconvSituacaoCadastral situacaoCadastral) {
        entityManager.persist(situacaoCadastral);
        return situacaoCadastral;
    }

}
