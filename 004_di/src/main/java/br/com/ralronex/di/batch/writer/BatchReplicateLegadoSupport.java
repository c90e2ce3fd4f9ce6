/*
 * Creates new legado records for the unicos of a batch, one pass per replicator of the composite
 * writer. For each replicator it walks the tuples. It builds a legado of the replicator's type
 * only when that type differs from the tuple's own legado, no legado of that type is already keyed
 * for the unico, and both the replicator and the composite writer allow it. The new legado is
 * filled from the unico and passed to the writer's hook. The shared legadosComIdUnico map is
 * updated as it goes, so later tuples and later replicators see what was just created.
 */
package br.com.ralronex.di.batch.writer;

import br.com.ralronex.di.domain.support.EloDomain;
import br.com.ralronex.di.replicate.support.Replicable;
import br.com.ralronex.di.replicate.support.Replicator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityNotFoundException;
import javax.persistence.PersistenceException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;

public class BatchReplicateLegadoSupport<S extends EloDomain<U>,U extends Serializable> {
    private static final Logger LOG = LoggerFactory.getLogger(BatchReplicateLegadoSupport.class);


    private final CompositeItemWriter<S,U> compositeItemWriter;

    public BatchReplicateLegadoSupport(CompositeItemWriter<S, U> compositeItemWriter) {
        this.compositeItemWriter = compositeItemWriter;
    }

    /**
     * Returns an unmodifiable map from each new legado to the unico it came from, and mutates
     * legadosComIdUnico in place. Identity keys keep new legados apart even when their equals or
     * hashCode would match, for example before they have ids.
     */
    public Map<Replicable<S, U>, S> replicateLegados(final List<Replicable<S, U>> legadosList, final List<TupleLink<S,U>> tuples, final Map<String, Replicable<S,U>> legadosComIdUnico) {
        try {
            Map<Replicable<S, U>, S> result = new IdentityHashMap<>();
            for (Replicator<S,U,? extends Replicable<S,U>> replicator : compositeItemWriter.getReplicators()) {
                Class<? extends Replicable<S,U>> classType = replicator.getReplicableType();
                // Unchecked cast so execute can pass any Replicable; the replicator is only ever
                // handed instances of its own getReplicableType.
                Replicator<S,U,Replicable<S,U>> replicatorObj = (Replicator<S,U,Replicable<S, U>>) replicator;
                execute(classType, replicatorObj, tuples, legadosComIdUnico, result);
            }
            return Collections.unmodifiableMap(result);
        }catch (Throwable ex){
            throw ex;
        }
    }

    private void execute(Class<? extends Replicable<S,U>> classType, Replicator<S,U,Replicable<S, U>> replicator,  List<TupleLink<S,U>> tuples, Map<String, Replicable<S,U>> legadosComIdUnico, Map<Replicable<S, U>, S> result){
        List<Replicable<S,U>> newLegados = new ArrayList<>();
        // Keys are the simple class name followed by the unico id. For a target class X and unico
        // id 7 the key is "X7", so a second tuple for unico 7 finds it and is skipped.
        for (TupleLink<S,U> tuple : tuples){
            //Skip legados of the same class as the source or already existing for the unico
            if(!classType.equals(tuple.getReplicable().getClass()) && !legadosComIdUnico.containsKey(classType.getSimpleName()+tuple.getUnico().getId()) && replicator.canReplicateFor(tuple.getUnico())
                    && compositeItemWriter.allowReplicateFor(tuple.getReplicable().getClass(), classType)
                    ){

                // BeanUtils.instantiateClass needs a no-arg constructor on the target class and
                // throws BeanInstantiationException otherwise.
                Replicable<S, U> newLegado = BeanUtils.instantiateClass(classType);
                try {
                    newLegado = replicator.from(tuple.getUnico(), newLegado);
                    LOG.trace("Replicate from ["+tuple.getUnico()+"] to ["+newLegado+"]");
                }catch(EntityNotFoundException e){
                    throw new PersistenceException("Erro na replicação para a classe ["+classType+"] do item "+tuple.getUnico(), e);
                }

                // The hook sees the source legado and the filled new one before it is registered,
                // so a writer can copy source fields into it (ItemWriterPessoa does).
                compositeItemWriter.onReplicateLegado(tuple.getReplicable(), newLegado);

                // Registering here keeps at most one legado per class and unico for the rest of
                // this call and for the replicators that run after this one.
                legadosComIdUnico.put(newLegado.getClass().getSimpleName()+tuple.getUnico().getId(), newLegado);
                newLegados.add(newLegado);
                //add result
                result.put(newLegado, tuple.getUnico());
            }else{
                LOG.trace("Skip replication to "+classType+" from unico "+tuple.getUnico());
            }
        }
    }


}
