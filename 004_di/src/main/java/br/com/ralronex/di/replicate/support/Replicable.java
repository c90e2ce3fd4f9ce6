/*
 * Legacy record that stores the unique domain's id as idUnico, which links the two sides.
 */
package br.com.ralronex.di.replicate.support;

import br.com.ralronex.di.domain.support.EloDomain;

import java.io.Serializable;

/**
 * Replicável para os sistemas supportados
 * 
 */
public interface Replicable<S extends EloDomain<U>, U extends Serializable> extends Serializable {

  void setIdUnico(U idUnico);

  U getIdUnico();

}
