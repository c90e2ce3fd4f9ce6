/*
 * Fetches InfoconvSituacaoCadastralCnpj by code and fills gaps on demand: when find returns
 * nothing, a row with that code and a fixed placeholder description is created and persisted. This
 * way an unknown code still maps to a stored entity. save persists a caller-built instance, and
 * both methods are transactional.
 */
package br.com.ralronex.di.infoconv.service;

import br.com.ralronex.di.infoconv.domain.InfoconvSituacaoCadastralCnpj;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class InfoconvSituacaoCadastralCnpjService {

    @PersistenceContext
    private EntityManager entityManager;

    @Transactional
    public InfoconvSituacaoCadastralCnpj findById(Integer id) {
        // A null code short-circuits to null, so callers must still handle null here.
        if (id == null) {
            return null;
        }

        InfoconvSituacaoCadastralCnpj situacaoCadastralCnpj = entityManager.find(InfoconvSituacaoCadastralCnpj.class, id);
        // For example, code 3 with no row produces and persists an entity with codigo 3 and the
        // placeholder text.
        if (situacaoCadastralCnpj == null) {
            situacaoCadastralCnpj = new InfoconvSituacaoCadastralCnpj();
            situacaoCadastralCnpj.setCodigo(id);
            situacaoCadastralCnpj.setDescricao("CÓDIGO NÃO CADASTRADO");
            entityManager.persist(situacaoCadastralCnpj);
        }

        return situacaoCadastralCnpj;
    }

    @Transactional
    public InfoconvSituacaoCadastralCnpj save(InfoconvSituacaoCadastralCnpj situacaoCadastralCnpj) {
        entityManager.persist(situacaoCadastralCnpj);
        return situacaoCadastralCnpj;
    }

}
