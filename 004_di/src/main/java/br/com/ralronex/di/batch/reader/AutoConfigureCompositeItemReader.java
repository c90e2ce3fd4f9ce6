/*
 * Registers one unlimited-page reader per injected Replicator, each reading every row of that
 * replicator's replicable type, so records come back type by type in list order.
 */
package br.com.ralronex.di.batch.reader;

import br.com.ralronex.di.domain.support.EloDomain;
import br.com.ralronex.di.replicate.support.Replicable;
import br.com.ralronex.di.replicate.support.Replicator;

import java.io.Serializable;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class AutoConfigureCompositeItemReader<S extends EloDomain<U>, U extends Serializable> extends AbstractCompositeItemReader<S, U> {

   @Autowired
   private List<Replicator<S, U, ? extends Replicable<S, U>>> replicators;

   /**
    * {@inheritDoc}
    */
   @Override
   public void registerReaders() {
      for (Replicator<S, U, ? extends Replicable<S, U>> replicator : replicators) {
         // Runs from afterPropertiesSet, after field injection has filled replicators.
         registerReaderUnlimitedPage(replicator.getReplicableType());
      }
   }
}
