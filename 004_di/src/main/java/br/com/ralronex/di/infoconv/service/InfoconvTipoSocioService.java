package br.com.ralronex.di.infoconv.service;

import br.com.ralronex.di.infoconv.domain.InfoconvTipoSocio;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Looks up entries for this code and creates a placeholder entry for any code not yet stored.
 */
@Service
public class InfoconvTipoSocioService {

    @PersistenceContext
    private EntityManager entityManager;

    @Transactional
    public InfoconvTipoSocio findById(Integer id) {
        // A null id returns null without touching the database.
        if (id == null) {
            return null;
        }

        InfoconvTipoSocio tipoSocio = entityManager.find(InfoconvTipoSocio.class, id);
        // Unlike the sibling services, the placeholder description here is "N/A".
        if (tipoSocio == null) {
            tipoSocio = new InfoconvTipoSocio();
            tipoSocio.setCodigo(id);
            tipoSocio.setDescricao("N/A");
            entityManager.persist(tipoSocio);
        }

        return tipoSocio;
    }

    @Transactional
    public InfoconvTipoSocio save(InfoconvTipoSocio tipoSocio) {
        entityManager.persist(tipoSocio);
        return tipoSocio;
    }

}
