package br.com.ralronex.di.replicate.support;

import br.com.ralronex.di.domain.support.EloDomain;

import java.io.Serializable;

/**
 * 
 * Abstração para Replicadores
 * 
 * 
 * @param <S> tipo do domínio do ralronex
 * @param <K> tipo do id deste domínio
 * @param <T> tipo do replicável
 */
public abstract class AbstractReplicator<S extends EloDomain<K>, K extends Serializable, T extends Replicable<S, K>>
    extends BaseAbstractReplicator<S, K, T> implements Replicator<S, K, T> {

  /**
   * Replica a entidade do legado para a entidade do ralroNex.
   * 
   * @param legado o replicável
   * @param unico o objeto do negócio do ralroNex
   * @return o objeto do negócio do ralronex
   * 
   */
  @Override
  public abstract S to(T legado, S unico);

  /**
   * Replica a entidade do ralronex para o legado.
   * 
   * @param unico o objeto do negócio do ralronex
   * @param legado o replicável
   * @return o objeto do negócio replicável
   */
  @Override
  public abstract T from(S unico, T legado);

}
