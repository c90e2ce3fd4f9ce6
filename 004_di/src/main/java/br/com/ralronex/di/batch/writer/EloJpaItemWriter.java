package br.com.ralronex.di.batch.writer;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceUnitUtil;

import org.springframework.batch.item.database.JpaItemWriter;

/**
 * JpaItemWriter that persists new entities (null id) instead of merging them, so the written
 * instances themselves get the generated ids, which callers read back after the write. Entities
 * with an id are merged.
 *
 * @param <T> the entity type
 */
public class EloJpaItemWriter<T> extends JpaItemWriter<T> {

    @Override
    protected void doWrite(EntityManager entityManager, List<? extends T> items) {
        if (items.isEmpty()) {
            return;
        }
        PersistenceUnitUtil persistenceUnitUtil = entityManager.getEntityManagerFactory().getPersistenceUnitUtil();
        for (T item : items) {
            if (entityManager.contains(item)) {
                continue;
            }
            if (persistenceUnitUtil.getIdentifier(item) == null) {
                entityManager.persist(item);
            } else {
                entityManager.merge(item);
            }
        }
    }
}
