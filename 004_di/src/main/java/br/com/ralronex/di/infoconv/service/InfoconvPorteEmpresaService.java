/*
 * Returns the InfoconvPorteEmpresa row for an integer code, and inserts a placeholder row when the
 * code is not stored yet, so any non-null code yields an entity. save persists a given instance.
 * Both methods run inside a transaction on the injected EntityManager.
 */
package br.com.ralronex.di.infoconv.service;

import br.com.ralronex.di.infoconv.domain.InfoconvPorteEmpresa;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class InfoconvPorteEmpresaService {

    @PersistenceContext
    private EntityManager entityManager;

    @Transactional
    public InfoconvPorteEmpresa findById(Integer id) {
        // A null code returns null at once: nothing is looked up or created.
        if (id == null) {
            return null;
        }

        InfoconvPorteEmpresa porteEmpresa = entityManager.find(InfoconvPorteEmpresa.class, id);
        // For example, findById(7) with no row 7 builds an entity with code 7 and the fixed
        // placeholder description, and persists it in the same transaction.
        if (porteEmpresa == null) {
            porteEmpresa = new InfoconvPorteEmpresa();
            porteEmpresa.setCodigo(id);
            porteEmpresa.setDescricao("CÓDIGO NÃO CADASTRADO");
            entityManager.persist(porteEmpresa);
        }

        return porteEmpresa;
    }

    @Transactional
    public InfoconvPorteEmpresa save(InfoconvPorteEmpresa porteEmpresa) {
        entityManager.persist(porteEmpresa);
        return porteEmpresa;
    }

}
