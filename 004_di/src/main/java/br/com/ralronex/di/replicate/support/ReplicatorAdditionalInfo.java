package br.com.ralronex.di.replicate.support;

import br.com.ralronex.di.domain.support.EloDomain;

import java.io.Serializable;

public interface ReplicatorAdditionalInfo<S extends EloDomain<K>, K extends Serializable, T extends Replicable<S, K>> {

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
   * Replica a entidade do ralronex para o legado.
   * 
   * @param unico o objeto do negócio do ralronex
   * @param legado o replicável
   * @return o objeto do negócio replicável
   */
  T from(S unico, T legado);

  /**
   * @return o tipo de replicável
   * 
   */
  Class<T> getReplicableType();

}
