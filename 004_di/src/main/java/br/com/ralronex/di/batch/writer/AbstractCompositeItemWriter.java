/*
 * Turns legacy records into unified entities and hands both to BatchWriterSupport for persistence.
 * For each item, write re-attaches the item to a Hibernate session and picks the replicator for
 * the item's exact class. It then builds or loads a unified entity, or reuses one built earlier in
 * the same call with an equal hash, and records each pairing as a TupleLink. beforeStep must run
 * before getStepName is used. afterStep validates the result once the reader has flagged the end
 * of input.
 */
package br.com.ralronex.di.batch.writer;

import br.com.ralronex.core.utils.ReflectionUtils;
import br.com.ralronex.di.batch.reader.AbstractCompositeItemReader;
import br.com.ralronex.di.config.BatchProperties;
import br.com.ralronex.di.domain.support.EloDomain;
import br.com.ralronex.di.exception.ReplicatorNotFound;
import br.com.ralronex.di.jpa.hibernate.HibernateUtils;
import br.com.ralronex.di.replicate.support.Replicable;
import br.com.ralronex.di.replicate.support.Replicator;

import com.google.common.collect.ImmutableSet;
import com.google.common.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.PersistenceUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.batch.core.BatchStatus;
import org.springframework.batch.core.ExitStatus;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.annotation.AfterStep;
import org.springframework.batch.core.annotation.BeforeStep;
import org.springframework.batch.item.ItemWriter;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * The unified entity class is resolved at runtime from the subclass's generic type arguments.
 */
public abstract class AbstractCompositeItemWriter<S extends EloDomain<U>, U extends Serializable>
    implements ItemWriter<Replicable<S, U>>, InitializingBean, CompositeItemWriter<S, U> {

    private final transient Logger log = LoggerFactory.getLogger(getClass());

    @PersistenceUnit
    private EntityManagerFactory emf;

    @Autowired
    private EntityManager em;

    @Autowired
    private ValidatorWriter validatorWriter;

    @Autowired
    private EventBus eventBus;

    @Autowired
    private List<Replicator<S, U, ? extends Replicable<S, U>>> replicators;

    @Autowired
    private BatchProperties batchProperties;

    /**
     * Both JPA writers are created in afterPropertiesSet on the injected factory and passed to
     * BatchWriterSupport on every write.
     */
    private EloJpaItemWriter<S> itemWriterUnico;

    private EloJpaItemWriter<Replicable<S, U>> itemWriterLegado;

    /**
     * Set only by beforeStep; getStepName throws a NullPointerException if it is called before the
     * step starts.
     */
    private StepExecution stepExecution;

    /**
     * Unlike the lists local to write, this list lives as long as the writer bean. It keeps
     * growing across write calls, and its size sets the next placeholder id.
     */
    private final List<S> unicosTemporaryId = new ArrayList<>();

    private boolean chunked;

    @Override
    public List<Replicator<S, U, ? extends Replicable<S, U>>> getReplicators() {
        return replicators;
    }

    @Override
    public EventBus getEventBus() {
        return eventBus;
    }

    @Override
    public String getStepName() {
        return stepExecution.getStepName();
    }

    @Override
    public List<S> getUnicosTemporaryId() {
        return unicosTemporaryId;
    }

    public void afterPropertiesSet() {
        itemWriterUnico = new EloJpaItemWriter<>();
        itemWriterUnico.setEntityManagerFactory(emf);

        itemWriterLegado = new EloJpaItemWriter<>();
        itemWriterLegado.setEntityManagerFactory(emf);
    }

    protected EloJpaItemWriter<S> getItemWriterUnico() {
        return itemWriterUnico;
    }


    @Override
    @SuppressWarnings("unchecked")
    public void write(final List<? extends Replicable<S, U>> items) {
        try {
            final List<Replicable<S, U>> legados = new ArrayList<>();
            final List<TupleLink<S, U>> tuples = new ArrayList<>();
            final List<S> unicos = new ArrayList<>();
            final Map<String, List<TupleLink<S, U>>> mergeTuple = new HashMap<>();

            Class<S> typeUnico = ReflectionUtils.getClassParameterizedType(getClass());

            // legados keeps each item as received, while the object returned by reAttachToSession
            // is the one that gets replicated.
            items.stream().forEach((Replicable<S, U> legado) -> {
                legados.add(legado);
                legado = HibernateUtils.reAttachToSession(emf, legado);
                internalReplicateUnico(tuples, unicos, legado, typeUnico, mergeTuple);
            });
            beforeWrite(tuples, unicos, legados);
            BatchWriterSupport<S, U> writerSupport = new BatchWriterSupport<>(this,
                    itemWriterUnico, itemWriterLegado, batchProperties);
            if (chunked) {
                writerSupport.writeChunked(tuples, unicos, legados);
            } else {
                writerSupport.writeAll(tuples, unicos, legados);
            }
            afterWrite();
        } catch (Throwable ex) {
            throw ex;
        }
    }

    protected void beforeWrite(List<TupleLink<S, U>> tuples, List<S> unicos, List<Replicable<S, U>> legados) {
        log.debug("Before Write - tuples: {} unicos: {} legados: {}",
                tuples.size(), unicos.size(), legados.size());
    }

    protected void afterWrite() {
        log.debug("After write");
    }

    protected boolean throwExceptionOnNotExistsInLegado() {
        return true;
    }

    /**
     * mergeTuple maps hashString to the tuples created so far in this write call, so merging never
     * spans calls. With 500-item Pessoa chunks, matching records in different chunks are not
     * merged here.
     */
    private void internalReplicateUnico(List<TupleLink<S, U>> tuples, List<S> unicos, Replicable<S, U> legado,
                                        Class<S> type, Map<String, List<TupleLink<S, U>>> mergeTuple) {
        // The lookup compares exact classes, so a subclass of a registered replicable type finds
        // no replicator and raises ReplicatorNotFound.
        @SuppressWarnings("unchecked")
        Replicator<S, U, Replicable<S, U>> replicator =
                (Replicator<S, U, Replicable<S, U>>) getReplicatorForClass(legado.getClass());

        S unicoReplicate = null;

        // alwaysCreateNew returns true unless it is overridden, so by default a fresh instance is
        // built even when the record carries an id. That id is still copied onto the entity below.
        if (legado.getIdUnico() != null && !alwaysCreateNew()) {
            unicoReplicate = em.find(type, legado.getIdUnico());
        } else {
            unicoReplicate = BeanUtils.instantiateClass(type);
        }

        unicoReplicate = replicator.to(legado, unicoReplicate);
        unicoReplicate.setSourceClass(legado.getClass().getSimpleName());

        List<TupleLink<S, U>> listOftuples =
                mergeTuple.getOrDefault(unicoReplicate.hashString(), new ArrayList<>());

        S unico = null;
        TupleLink<S, U> tupleLinkUsed = null;
        // Takes the first earlier tuple for this hash whose link has not yet been used by this
        // record's class. It then marks that class as used, so the next record of the same class
        // moves on to another tuple or to a new entity.
        for (TupleLink<S, U> tupleLink : listOftuples) {
            if (!tupleLink.isReplicableClassUsed(legado.getClass())) {
                unico = tupleLink.getUnico();
                tupleLink.addUsedClass(legado.getClass());

                tupleLinkUsed = tupleLink;
                break;
            }
        }

        if (unico == null) {
            unico = unicoReplicate;
            // The legacy record's id overrides any id the replicator set. Only entities that are
            // still new afterwards get a placeholder id, and only in unchunked mode.
            if (legado.getIdUnico() != null)  unico.setId(legado.getIdUnico());

            log.trace("Replicating from Legado hash[" + unicoReplicate.hashString() + "] " + legado + " to Unico " + unico);

            unicos.add(unico);

            if (unico.isNew() && !chunked) {
                attrTemporaryId(unico);
                unicosTemporaryId.add(unico);
            }

        } else {
            log.trace("Found unico hash[" + unicoReplicate.hashString() + "] " + unico + " for legado " + legado);

            unico = replicator.merge(unico, unicoReplicate);
        }

        // The new tuple points to the tuple it reused, or to null for a new entity. The list is
        // stored under the hash taken after merge, which matches the lookup key only while merge
        // leaves the hashed fields unchanged.
        TupleLink<S, U> newTuple = new TupleLink<>(unico, legado, tupleLinkUsed);
        tuples.add(newTuple);

        listOftuples.add(newTuple);
        mergeTuple.put(unico.hashString(), listOftuples);
    }

    protected boolean alwaysCreateNew() {
        return true;
    }

    /**
     * When the resolved id class is Long or a supertype of it, the id is negative and counts down
     * with the list size: the first is -1 and the third is -3. A String id gets a random UUID, and
     * any other id type leaves the id null.
     */
    @SuppressWarnings("unchecked")
    private void attrTemporaryId(S unico) {
        Serializable id = null;

        Class<?> classId = ReflectionUtils.getClassParameterizedType(unico.getClass());
        if (classId.isAssignableFrom(Long.class)) {
            id = -1L * (unicosTemporaryId.size() + 1);
        } else if (classId.isAssignableFrom(String.class)) {
            id = UUID.randomUUID().toString();
        }

        unico.setId((U) id);
    }


    @SuppressWarnings("unchecked")
    private Replicator<S, U, Replicable<S, U>> getReplicatorForClass(Class<? extends Replicable> classType) {
        for (Replicator<S, U, ? extends Replicable<S, U>> replicator : replicators) {
            if (replicator.getReplicableType().equals(classType))
                return (Replicator<S, U, Replicable<S, U>>) replicator;
        }

        throw new ReplicatorNotFound(classType);
    }

    @Override
    public void onReplicateLegado(Replicable<S, U> legadoSource, Replicable<S, U> newLegado) {

    }

    @BeforeStep
    public void beforeStep(StepExecution stepExecution) {
        this.stepExecution = stepExecution;
    }

    /**
     * Validation runs only when the reader stored FINISH_READ as "true" and the step completed; a
     * missing key counts as "false". Only an IllegalStateException marks the step FAILED, with the
     * exception added to the exit description; other exceptions propagate.
     */
    @SuppressWarnings("unchecked")
    @AfterStep
    public ExitStatus afterStep(StepExecution stepExecution) {
        if (stepExecution.getExecutionContext().getString(AbstractCompositeItemReader.FINISH_READ, "false").equals("true") &&
                stepExecution.getStatus().equals(BatchStatus.COMPLETED)) {
            beforeFinish();
            try {
                validatorWriter.validate(ReflectionUtils.getClassParameterizedType(getClass()),
                        getReplicableClasses(), throwExceptionOnNotExistsInLegado());
            } catch (IllegalStateException e) {
                stepExecution.setExitStatus(ExitStatus.FAILED.addExitDescription(e));
                stepExecution.setStatus(BatchStatus.FAILED);
                log.error("validation", e);
            }
        }
        return stepExecution.getExitStatus();
    }

    protected void beforeFinish() {
        log.debug("Before Finish");
    }

    /**
     * ImmutableSet drops duplicates, so two replicators for the same legacy class yield one entry.
     */
    private Set<Class<? extends Replicable<S, U>>> getReplicableClasses() {
        ImmutableSet.Builder<Class<? extends Replicable<S, U>>> builder = ImmutableSet.builder();
        for (Replicator<S, U, ? extends Replicable<S, U>> replicator : replicators) {
            builder.add(replicator.getReplicableType());
        }

        return builder.build();
    }


    public void setChunked(boolean chunked) {
        this.chunked = chunked;
    }

    /**
     * Allows every source and target pair by default.
     */
    @Override
    public boolean allowReplicateFor(Class<?> source, Class<?> target) {
        return true;
    }

    public BatchProperties getBatchProperties() {
        return batchProperties;
    }

    public Logger getLog() {
        return log;
    }
}
