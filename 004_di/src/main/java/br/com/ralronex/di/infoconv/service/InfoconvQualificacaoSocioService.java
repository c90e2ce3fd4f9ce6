/*
 * Resolves InfoconvQualificacaoSocio entries by code through the injected EntityManager. A code
 * with no stored row gets a new row carrying that code and a placeholder description, so callers
 * never receive null for a non-null code. save simply persists the instance it is given.
 */
package br.com.ralronex.di.infoconv.service;

import br.com.ralronex.di.infoconv.domain.InfoconvQualificacaoSocio;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class InfoconvQualificacaoSocioService {

    @PersistenceContext
    private EntityManager entityManager;

    @Transactional
    public InfoconvQualificacaoSocio findById(Integer id) {
        // Only a null code returns null, and it does so before any database access.
        if (id == null) {
            return null;
        }

        InfoconvQualificacaoSocio qualificacaoSocio = entityManager.find(InfoconvQualificacaoSocio.class, id);
        // The placeholder is written in the method's transaction, so the row is stored when that
        // transaction commits.
        if (qualificacaoSocio == null) {
            qualificacaoSocio = new InfoconvQualificacaoSocio();
            qualificacaoSocio.setCodigo(id);
            qualificacaoSocio.setDescricao("CÓDIGO NÃO CADASTRADO");
            entityManager.persist(qualificacaoSocio);
        }

        return qualificacaoSocio;
    }

    @Transactional
    public InfoconvQualificacaoSocio save(InfoconvQualificacaoSocio qualificacaoSocio) {
        entityManager.persist(qualificacaoSocio);
        return qualificacaoSocio;
    }

}
