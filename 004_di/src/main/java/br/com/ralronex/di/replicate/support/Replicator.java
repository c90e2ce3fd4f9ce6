package br.com.ralronex.di.replicate.support;

import br.com.ralronex.di.domain.support.EloDomain;

import java.io.Serializable;

/**
 * Interface para Replicadores
 * 
 * 
 * @param <S> tipo do domínio do ralronex
 * @param <K> tipo do id deste domínio
 * @param <T> tipo do replicável
 */
public interface Replicator<S extends EloDomain<K>, K extends Serializable, T extends Replicable<S, K>> {

  /**
   * @return the replicable classe marker por este replicador
   */
  Class<T> getReplicableType();

  /**
   * Replica a entidade do ralronex para o legado.
   * 
   * @param unico o objeto do negócio do ralronex
   * @param legado o replicável
   * @return o objeto do negócio replicável
   */
  T from(S unico, T legado);

  /**
   * Replica a entidade do legado para a entidade do ralroNex.
   * 
   * @param legado o replicável
   * @param unico o objeto do negócio do ralroNex
   * @return o objeto do negócio do ralronex
   * 
   */
  S to(T legado, S unico);

  /**
   * @param domain
   * @return true if pode persistir este objeto modificado
   */
  boolean canReplicateFor(S domain);

  /**
   * @param original
   * @param other
   * @return the replied original object
   */
  default S merge(S original, S other) {
    return original;
  }
}
