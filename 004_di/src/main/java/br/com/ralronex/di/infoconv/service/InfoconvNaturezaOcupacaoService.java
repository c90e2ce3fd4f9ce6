/*
 * Resolves occupation-nature codes to entities, inserting a placeholder row when a code is not yet
 * stored so that a non-null code always yields an entity. Both methods use the container-managed
 * EntityManager inside their own transactions.
 */
package br.com.ralronex.di.infoconv.service;

import br.com.ralronex.di.infoconv.domain.InfoconvNaturezaOcupacao;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class InfoconvNaturezaOcupacaoService {

    @PersistenceContext
    private EntityManager entityManager;

    @Transactional
    public InfoconvNaturezaOcupacao findById(Integer id) {
        // A null code returns null without a query.
        if (id == null) {
            return null;
        }
        InfoconvNaturezaOcupacao naturezaOcupacao = entityManager.find(InfoconvNaturezaOcupacao.class, id);
        if (naturezaOcupacao == null) {
            // The missing code is persisted with a fixed "not registered" description, so later
            // lookups reuse this row.
            naturezaOcupacao = new InfoconvNaturezaOcupacao();
            naturezaOcupacao.setCodigo(id);
            naturezaOcupacao.setDescricao("CÓDIGO NÃO CADASTRADO");
            entityManager.persist(naturezaOcupacao);
        }
        return naturezaOcupacao;
    }

    @Transactional
    public InfoconvNaturezaOcupacao save(InfoconvNaturezaOcupacao naturezaOcupacao) {
        // persist inserts the entity as new; it does not merge into an existing row with the same
        // code.
        entityManager.persist(naturezaOcupacao);
        return naturezaOcupacao;
    }
}
