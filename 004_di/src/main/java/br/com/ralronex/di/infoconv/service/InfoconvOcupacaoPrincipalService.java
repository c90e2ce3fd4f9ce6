/*
 * Resolves main-occupation codes to entities, inserting a placeholder row when a code is not yet
 * stored so that a non-null code always yields an entity. Both methods use the container-managed
 * EntityManager inside their own transactions.
 */
package br.com.ralronex.di.infoconv.service;

import br.com.ralronex.di.infoconv.domain.InfoconvOcupacaoPrincipal;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class InfoconvOcupacaoPrincipalService {

    @PersistenceContext
    private EntityManager entityManager;

    @Transactional
    public InfoconvOcupacaoPrincipal findById(Integer id) {
        // A null code returns null without a query.
        if (id == null) {
            return null;
        }
        InfoconvOcupacaoPrincipal ocupacaoPrincipal = entityManager.find(InfoconvOcupacaoPrincipal.class, id);
        if (ocupacaoPrincipal == null) {
            // The missing code is persisted with a fixed "not registered" description, so repeated
            // lookups of the code find this row.
            ocupacaoPrincipal = new InfoconvOcupacaoPrincipal();
            ocupacaoPrincipal.setCodigo(id);
            ocupacaoPrincipal.setDescricao("CÓDIGO NÃO CADASTRADO");
            entityManager.persist(ocupacaoPrincipal);
        }
        return ocupacaoPrincipal;
    }

    @Transactional
    public InfoconvOcupacaoPrincipal save(InfoconvOcupacaoPrincipal ocupacaoPrincipal) {
        // persist inserts the entity as new; it does not merge into an existing row with the same
        // code.
        entityManager.persist(ocupacaoPrincipal);
        return ocupacaoPrincipal;
    }
}
