/*
 * Writes one batch of unicos and their legados through two JPA item writers, in one of two modes.
 * writeAll replicates new legados first, clears temporary unico ids, and saves the unicos. It then
 * copies the unico ids onto the tuples' legados and the new legados and saves the new legados
 * grouped by replicator type, posting StepWriteEvent progress as it goes. writeChunked saves the
 * unicos first, then sets ids and replicates and saves new legados, without progress events. Every
 * save partitions by the configured flush size and turns PersistenceException into
 * HibernateException.
 */
package br.com.ralronex.di.batch.writer;

import br.com.ralronex.di.batch.job.BatchContextHolder;
import br.com.ralronex.di.config.BatchProperties;
import br.com.ralronex.di.domain.support.EloDomain;
import br.com.ralronex.di.event.StepWriteEvent;
import br.com.ralronex.di.replicate.support.Replicable;
import br.com.ralronex.di.replicate.support.Replicator;

import com.google.common.collect.Lists;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

import javax.persistence.PersistenceException;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.hibernate.HibernateException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Support for de-para composite item writer
 *
 * @param <S> The unico type
 * @param <U> The key type
 */
public class BatchWriterSupport<S extends EloDomain<U>,U extends Serializable>{
    private final transient Logger log = LoggerFactory.getLogger(getClass());

    /**
     * Supplies the replicators, event bus, step name, temporary-id unicos and the replication
     * hooks.
     */
    private final CompositeItemWriter<S,U> compositeItemWriter;

    private final EloJpaItemWriter<S> itemWriterUnico;
    /**
     * A single legado writer serves every replicator type; the saves below call it once per type.
     */
    private final EloJpaItemWriter<Replicable<S, U>> itemWriterLegado;

    /**
     * Read for the flush size that sets the partition length of every save.
     */
    private final BatchProperties batchProperties;

    public BatchWriterSupport(CompositeItemWriter<S, U> compositeItemWriter, EloJpaItemWriter<S> itemWriterUnico, EloJpaItemWriter<Replicable<S, U>> itemWriterLegado, BatchProperties batchProperties) {
        this.compositeItemWriter = compositeItemWriter;
        this.itemWriterUnico = itemWriterUnico;
        this.itemWriterLegado = itemWriterLegado;
        this.batchProperties = batchProperties;
    }

    /**
     * Write all when process by partitioner or rows for not unsupported chunked process for table
     * @param tuples
     */
    public void writeAll(List<TupleLink<S,U>> tuples, List<S> unicos, List<Replicable<S, U>> legados) {
        //Map legados by class name and id unico
        Map<String, Replicable<S, U>> legadosComIdUnico = new HashMap<>();
        // Seeds the key map with the legados already paired with a unico, keyed by simple class
        // name plus unico id, so replication does not create a second legado of that class.
        for (TupleLink<S, U> entry : tuples) {
            legadosComIdUnico.put(entry.getReplicable().getClass().getSimpleName()+entry.getUnico().getId(), entry.getReplicable());
        }

        BatchReplicateLegadoSupport<S,U> replicatorLegados = new BatchReplicateLegadoSupport<>(compositeItemWriter);
        // Replication must run before ids are nulled. Keys and canReplicateFor use the unico id,
        // and with null ids every unico of a class would share one key such as "Xnull".
        Map<Replicable<S, U>, S> newLegados = replicatorLegados.replicateLegados(Collections.unmodifiableList(legados), Collections.unmodifiableList(tuples), legadosComIdUnico);

        //NULL the id temporary unico
        for (S unico : compositeItemWriter.getUnicosTemporaryId()) {
            // The temporary ids are only needed for keying during replication and are cleared
            // before the unicos are saved.
            unico.setId(null);
        }

        // Progress total counts unicos plus new legados: 40 unicos and 25 new legados give 65. The
        // tuples' existing legados are not saved here and are not counted.
        int totalItemCount = unicos.size()+newLegados.size();
        AtomicLong itemCount = new AtomicLong();

        //Publish event single
        compositeItemWriter.getEventBus().post(new StepWriteEvent(BatchContextHolder.getJobNameStarted(), compositeItemWriter.getStepName(), itemCount.intValue(), totalItemCount));

        //Save the unico
        this.saveWithHandleExceptionAndIncrement(itemWriterUnico, unicos, itemCount, totalItemCount, false);

        // Runs after the unico save, so each legado receives its unico's id as it stands after
        // that save.
        for (TupleLink<S, U> entry : tuples) {
            entry.getReplicable().setIdUnico(entry.getUnico().getId());
        }

        for (Map.Entry<Replicable<S, U>, S> entry : newLegados.entrySet()) {
            entry.getKey().setIdUnico(entry.getValue().getId());
        }
        //Save legados grouping by type
        for (Replicator<S, U, ? extends Replicable<S, U>> replicator : compositeItemWriter.getReplicators()) {
            // Exact class match works because each new legado was instantiated from exactly its
            // replicator's type. One save per replicator keeps each partition to a single type.
            List<Replicable<S,U>> legadosToSave = newLegados.keySet().stream().filter(i -> i.getClass().equals(replicator.getReplicableType())).collect(Collectors.toList());
            this.saveWithHandleExceptionAndIncrement(itemWriterLegado, legadosToSave, itemCount, totalItemCount, false);
        }

    }

    /**
     * Write each row when supported in chunked process for table
     * @param tuples
     */
    public void writeChunked(List<TupleLink<S,U>> tuples, List<S> unicos, List<Replicable<S, U>> legados) {

        // chunked=true posts no events, so the throwaway counter and zero total are never
        // reported.
        this.saveWithHandleExceptionAndIncrement(itemWriterUnico, unicos, new AtomicLong(), 0, true);
        //Set ids unicos again for replicate
        Map<String, Replicable<S, U>> legadosComIdUnico = new HashMap<>();
        for (TupleLink<S, U> entry : tuples) {
            // Ids are read after the unico save, so both idUnico and the replication keys use the
            // saved ids.
            entry.getReplicable().setIdUnico(entry.getUnico().getId());
            legadosComIdUnico.put(entry.getReplicable().getClass().getSimpleName()+entry.getUnico().getId(), entry.getReplicable());
        }

        for (TupleLink<S, U> tuple : tuples) {
            log.trace("Replicated from ["+tuple.getReplicable()+"] to ["+tuple.getUnico()+"]");
        }

        //Replicate to legados and save
        replicateToLegado(tuples, legados, legadosComIdUnico);
    }

    /**
     * Replicate to legado
     * @param tuples
     * @param legados
     * @param legadosComIdUnico
     */
    private void replicateToLegado(List<TupleLink<S, U>> tuples, List<Replicable<S, U>> legados, Map<String, Replicable<S, U>> legadosComIdUnico) {
        BatchReplicateLegadoSupport<S,U> replicatorLegados = new BatchReplicateLegadoSupport<>(compositeItemWriter);
        // The same replication as writeAll, except the unico ids are kept, since the unicos are
        // already saved.
        Map<Replicable<S, U>, S> newLegados = replicatorLegados.replicateLegados(Collections.unmodifiableList(legados), Collections.unmodifiableList(tuples), legadosComIdUnico);
        for (Replicator<S, U, ? extends Replicable<S, U>> replicator : compositeItemWriter.getReplicators()) {
            List<Replicable<S,U>> legadosToSave = newLegados.keySet().stream().filter(i -> i.getClass().equals(replicator.getReplicableType())).collect(Collectors.toList());
            this.saveWithHandleExceptionAndIncrement(itemWriterLegado, legadosToSave, new AtomicLong(), 0, true);
        }
    }

    private <T> void saveWithHandleExceptionAndIncrement(EloJpaItemWriter<T> itemWriter, List<T> listToSave, AtomicLong itemCount, int totalItemCount, boolean chunked){
        // An empty list returns at once, which also keeps the first-element lookup below from
        // failing.
        if(listToSave.isEmpty()){
            return;
        }
        // The type name comes from the first element and is used only in log and error messages.
        String typeName = listToSave.get(0).getClass().getSimpleName();
        try {
            // Lists.partition yields consecutive views of flush size with a shorter last one: 250
            // items at flush size 100 give 100, 100 and 50. A flush size of zero or less makes it
            // throw IllegalArgumentException.
            List<List<T>> partitions = Lists.partition(listToSave, batchProperties.getFlushSize());
            for (List<T> partition : partitions) {
                // The counter is raised before the write, so an event after a partition reports
                // all items written so far, including that partition.
                itemCount.addAndGet(partition.size());
                itemWriter.write(partition);
                if(!chunked){
                    compositeItemWriter.getEventBus().post(new StepWriteEvent(BatchContextHolder.getJobNameStarted(), compositeItemWriter.getStepName(), itemCount.intValue(), totalItemCount));
                }
            }
        }
        catch (PersistenceException e) {
            // Every element of the whole list is logged, including partitions already written
            // before the failure.
            for (T obj : listToSave) {
                log.debug(String.format("Error saving type %s:  %s.", typeName, obj));
            }
            String rootCauseMessage =  ExceptionUtils.getRootCauseMessage(e);
            // The rethrown HibernateException carries the type name and root cause message and
            // keeps the original exception as its cause.
            throw new HibernateException(String.format("Erro na replicação. Classe: %s. Mensagem: %s",typeName,rootCauseMessage), e);
        }
    }

}
