package br.com.ralronex.di.service.support;

import br.com.ralronex.core.exception.EloDatabaseException;
import br.com.ralronex.di.domain.support.EloDomain;
import br.com.ralronex.di.replicate.support.Replicable;
import br.com.ralronex.di.replicate.support.Replicator;

import com.google.common.base.Preconditions;

import java.io.Serializable;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.FlushModeType;
import javax.persistence.TypedQuery;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;

/**
 * Classe para {@link CrudService} para replicação de {@link Replicable}. Encapsula
 * a lógica de replicação de {@link Replicable} após manutenção de alguma {@link EloDomain}
 * durante uma sessão.
 * 
 *
 * @param <T>
 * @param <K>
 */
public class CrudServiceReplicate<T extends EloDomain<K>, K extends Serializable> {
    
    private final transient Logger log = LoggerFactory.getLogger(getClass());

    private final List<Replicator<T, K, ? extends Replicable<T, K>>> replicators;
    
    public CrudServiceReplicate(List<Replicator<T, K, ? extends Replicable<T, K>>> replicators) {
        this.replicators = replicators;
    }
    
    /**
     * Exclui os replicados localizados para um delete de {@link EloDomain} especificado.
     * @param entity
     * @param entityManager
     */
    public void replicateAfterDelete(T entity, EntityManager entityManager) {
        for (Replicator<T, K, ? extends Replicable<T, K>> replicator : replicators) {
            // Replicas are matched by their idUnico column against the entity id. The query names
            // the replicable type by its simple class name, so that name must be the mapped entity
            // name.
            List legados = entityManager
                .createQuery("from " + replicator.getReplicableType().getSimpleName() + " where idUnico = :idUnico")
                .setParameter("idUnico", entity.getId()).getResultList();
            // At most one replica per type and id is allowed. This throws before removing anything
            // for this replicator, but removals already made by earlier replicators stay pending.
            if (legados.size() > 1)
                throw new IllegalStateException(String.format("Mais de um objeto do tipo %s para o idunico %d.",
                    replicator.getReplicableType().getSimpleName(), entity.getId()));
            // Finding no replica is not an error; there is simply nothing to delete.
            if (legados.size() == 1) {
                entityManager.remove(legados.get(0));
            }
        }
    }
    
    /**
     * Atualiza os replicados devido a manutenção do {@link EloDomain} especificado. Pode dispara
     * um {@link EloDatabaseException} nesse caso, o qual deve reverter a transação corrente na qual esse
     * {@link EloDomain} está sendo atualizado.
     * @param entity
     * @param entityManager
     */
    public void replicateAfterSave(T entity, EntityManager entityManager) {
        for (Replicator<T, K, ? extends Replicable<T, K>> item : replicators) {
            @SuppressWarnings("unchecked")
            Replicator<T, K, Replicable<T,K>> replicator = (Replicator<T, K, Replicable<T,K>>)item;
            Class<Replicable<T, K>> classReplicate = replicator.getReplicableType();
            // Flush mode COMMIT keeps this query from flushing pending changes before it runs.
            // Callers flush beforehand when the saved state must be visible.
            TypedQuery<Replicable<T, K>> query = entityManager.createQuery(
                "from " + classReplicate.getSimpleName() + " where idUnico = :idUnico", classReplicate)
                .setParameter("idUnico", entity.getId()).setFlushMode(FlushModeType.COMMIT);
            List<Replicable<T, K>> list = query.getResultList();
            try {
                // se não existe registro para o legado
                if (list.isEmpty()) {
                    // A new replica is only created when canReplicateFor accepts the entity. An
                    // existing replica is updated without that check.
                    if (replicator.canReplicateFor(entity)) {
                        log.trace("Create new obj with type " + classReplicate.getSimpleName());
                        Replicable<T, K> legado = 
                            replicator.from(entity, BeanUtils.instantiateClass(classReplicate));
                        entityManager.persist(legado);
                    }
                } else {
                    Preconditions.checkArgument(list.size() == 1, 
                        "Deveria haver apenas um registro com idUnico = " + entity.getId() + " para a classe " + classReplicate);
                    entityManager.merge(replicator.from(entity, list.get(0)));
                    // This flush makes update errors surface inside the try, so they are wrapped
                    // below. A persisted replica flushes later, outside this handler.
                    entityManager.flush();
                }
            } catch (Exception ex) {
                String message = String.format("Erro ao replicar o registro do tipo %s com IdUnico %s para a tabela %s: %s",
                    entity.getClass().getSimpleName(), entity.getId(),
                    classReplicate.getSimpleName(), ex);
                log.error(message, ex);
                throw new EloDatabaseException(message, ex);
            }
        }
    }
}
