/*
 * Resolves legal-nature codes to entities, inserting a placeholder row when a code is not yet
 * stored so that a non-null code always yields an entity. Both methods use the container-managed
 * EntityManager inside their own transactions.
 */
package br.com.ralronex.di.infoconv.service;

import br.com.ralronex.di.infoconv.domain.InfoconvNaturezaJuridica;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class InfoconvNaturezaJuridicaService {

    @PersistenceContext
    private EntityManager entityManager;

    @Transactional
    public InfoconvNaturezaJuridica findById(Integer id) {
        // A null code returns null without a query.
        if (id == null) {
            return null;
        }
        InfoconvNaturezaJuridica naturezaJuridica = entityManager.find(InfoconvNaturezaJuridica.class, id);
        if (naturezaJuridica == null) {
            // The missing code is persisted with a fixed "not registered" description, so the next
            // lookup of the same code returns this row.
            naturezaJuridica = new InfoconvNaturezaJuridica();
            naturezaJuridica.setCodigo(id);
            naturezaJuridica.setDescricao("CÓDIGO NÃO CADASTRADO");
            entityManager.persist(naturezaJuridica);
        }
        return naturezaJuridica;
    }

    @Transactional
    public InfoconvNaturezaJuridica save(InfoconvNaturezaJuridica naturezaJuridica) {
        // persist inserts the entity as new; it does not merge into an existing row with the same
        // code.
        entityManager.persist(naturezaJuridica);
        return naturezaJuridica;
    }
}
