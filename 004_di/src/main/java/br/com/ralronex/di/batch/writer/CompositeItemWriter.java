/*
 * Contract the write and replication helpers need from a composite writer: replicators, a hook on
 * each new legado, event bus, step name, temporary-id unicos and a filter per source and target
 * class.
 */
package br.com.ralronex.di.batch.writer;

import br.com.ralronex.di.domain.support.EloDomain;
import br.com.ralronex.di.replicate.support.Replicable;
import br.com.ralronex.di.replicate.support.Replicator;

import com.google.common.eventbus.EventBus;

import java.io.Serializable;
import java.util.List;

public interface CompositeItemWriter<S extends EloDomain<U>,U extends Serializable> {
    void onReplicateLegado(Replicable<S,U> legadoSource, Replicable<S,U> newLegado);

    List<Replicator<S,U,? extends Replicable<S,U>>> getReplicators();

    EventBus getEventBus();

    String getStepName();

    List<S> getUnicosTemporaryId();

    boolean allowReplicateFor(Class<?> source, Class<?> target);
}
