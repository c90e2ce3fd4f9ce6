/*
 * Static helpers that attach a detached or freshly built entity to a Hibernate session without
 * reloading it, and a read that goes through EmStatelessSession instead of the current session.
 * The public reAttachToSession overloads funnel into the private one: the factory form takes the
 * transaction-bound EntityManager, the entity form uses the runtime class, and the class form
 * reads the id through EloJpaEntityInformation. createReAttachEloDomain fetches by id, or else
 * builds an instance holding only that id and attaches it.
 */
package br.com.ralronex.di.jpa.hibernate;

import br.com.ralronex.core.repository.support.EmStatelessSession;
import br.com.ralronex.di.domain.support.EloDomain;
import br.com.ralronex.di.jpa.support.EloJpaEntityInformation;

import java.io.Serializable;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;

import org.hibernate.LockOptions;
import org.hibernate.Session;
import org.hibernate.engine.spi.EntityKey;
import org.hibernate.engine.spi.SessionImplementor;
import org.hibernate.persister.entity.EntityPersister;
import org.springframework.beans.BeanUtils;
import org.springframework.data.jpa.repository.support.JpaEntityInformation;
import org.springframework.orm.jpa.EntityManagerFactoryUtils;

public final class HibernateUtils {

    private HibernateUtils() {
    }

    private static <T> T reAttachToSession(Class<T> classType, T entity, Serializable id, EntityManager em) {

        Session session = em.unwrap(Session.class);

        // Não faz nada se já estiver vinculado a uma sessão
        if (session.contains(entity)) {
            return entity;
        }

        SessionImplementor sessionImplementor = em.unwrap(SessionImplementor.class);
        EntityPersister persister = sessionImplementor.getEntityPersister(classType.getName(), entity);
        EntityKey entityKey = sessionImplementor.generateEntityKey(id, persister);

        // Se a entidade já estiver na sessão, devolve o objeto existente
        if (sessionImplementor.getPersistenceContext().containsEntity(entityKey)) {
            return session.get(classType, id);
        }

        // LockOptions.NONE associates the instance with the session without taking a database
        // lock.
        session.buildLockRequest(LockOptions.NONE).lock(entity);
        return entity;
    }

    public static <T> T reAttachToSession(EntityManagerFactory emf, T entity) {
        EntityManager em = EntityManagerFactoryUtils.getTransactionalEntityManager(emf);
        return reAttachToSession(entity, em);
    }

    public static <T> T reAttachToSession(T entity, EntityManager em) {
        @SuppressWarnings("unchecked")
        Class<T> classType = (Class<T>) entity.getClass();
        return reAttachToSession(classType, entity, em);
    }

    @SuppressWarnings("unchecked")
    public static <K extends Serializable, T extends EloDomain<K>> T createReAttachEloDomain(Class<T> clazz, K id, EntityManager em) {

        Session session = em.unwrap(Session.class);
        // get looks in the session first and then the database. Only when neither has the id is a
        // bare instance built, so the result may be an unsaved object that carries just its id.
        T result = session.get(clazz, id);
        if (result == null) {
            result = (T) BeanUtils.instantiateClass(clazz);
            result.setId(id);
            // Faz o reattach da instancia
            reAttachToSession(clazz, result, id, em);
        }

        return result;
    }

    public static <T> T reAttachToSession(Class<T> classType, T entity, EntityManager em) {
        JpaEntityInformation<T, ? extends Serializable> jpaEntityInformation = new EloJpaEntityInformation<>(classType, em.getMetamodel());
        Serializable id = jpaEntityInformation.getId(entity);
        return reAttachToSession(classType, entity, id, em);
    }

    /**
     * Uses a new EmStatelessSession on the factory rather than the caller's EntityManager.
     */
    public static <K extends Serializable, T extends EloDomain<K>> T getForceFromDatabase(final Class<T> clazz, final K id, EntityManagerFactory emf) {
        return new EmStatelessSession(emf).getFromDatabase(clazz, id);
    }
}
