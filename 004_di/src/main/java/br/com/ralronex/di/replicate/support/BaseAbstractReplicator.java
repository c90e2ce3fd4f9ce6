/*
 * Shared state for replicators: a logger per concrete class and the lazily injected
 * ReplicatorFacade. It also reads the replicable type from type argument 2 (T in S, K, T) and has
 * a default canReplicateFor that accepts every domain.
 */
package br.com.ralronex.di.replicate.support;

import br.com.ralronex.core.utils.ReflectionUtils;
import br.com.ralronex.di.domain.support.EloDomain;

import java.io.Serializable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;

public abstract class BaseAbstractReplicator<S extends EloDomain<K>, K extends Serializable, T extends Replicable<S, K>> {

  @Autowired
  @Lazy
  private ReplicatorFacade replicatorFacade;

  private final transient Logger log = LoggerFactory.getLogger(getClass());

  public Logger getLog() {
    return log;
  }

  public void setReplicatorFacade(ReplicatorFacade replicatorFacade) {
    this.replicatorFacade = replicatorFacade;
  }

  public ReplicatorFacade getReplicatorFacade() {
    // Fails fast with IllegalStateException when no facade was injected and setReplicatorFacade
    // was never called.
    if (replicatorFacade == null) {
      throw new IllegalStateException("replicator facade null");
    }

    return replicatorFacade;
  }

  /**
   * @return the replicable class
   */
  @SuppressWarnings("unchecked")
  public Class<T> getReplicableType() {
    return ReflectionUtils.getClassParameterizedType(getClass(), 2);
  }

  /**
   * @param domain
   * @return true if pode persistir
   */
  public boolean canReplicateFor(S domain) {
    return true;
  }
}
