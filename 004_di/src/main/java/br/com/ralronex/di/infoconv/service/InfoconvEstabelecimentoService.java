/*
 * Resolves establishment codes to entities, inserting a placeholder row for any code not yet
 * stored so that a non-null code always yields an entity. Both methods use the container-managed
 * EntityManager inside their own transactions, so a placeholder created by findById is committed
 * with the caller's work.
 */
package br.com.ralronex.di.infoconv.service;

import br.com.ralronex.di.infoconv.domain.InfoconvEstabelecimento;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class InfoconvEstabelecimentoService {

    @PersistenceContext
    private EntityManager entityManager;

    @Transactional
    public InfoconvEstabelecimento findById(Integer id) {
        // A null code short-circuits to null without touching the database.
        if (id == null) {
            return null;
        }
        InfoconvEstabelecimento estabelecimento = entityManager.find(InfoconvEstabelecimento.class, id);
        if (estabelecimento == null) {
            // Creates the unknown code with a fixed "not registered" description and persists it,
            // so later lookups of the same code find this row instead of creating another.
            estabelecimento = new InfoconvEstabelecimento();
            estabelecimento.setCodigo(id);
            estabelecimento.setDescricao("CÓDIGO NÃO CADASTRADO");
            entityManager.persist(estabelecimento);
            return estabelecimento;
        }
        return estabelecimento;
    }

    @Transactional
    public InfoconvEstabelecimento save(InfoconvEstabelecimento estabelecimento) {
        // persist inserts a new entity; it does not merge changes into an existing row with the
        // same code.
        entityManager.persist(estabelecimento);
        return estabelecimento;
    }

}
