/*
 * Base for user replicators. It fixes the domain to Usuario with Long ids, and it merges two users
 * through the injected UsuarioMerger instead of the Replicator default, which just returns the
 * original.
 */
package br.com.ralronex.di.replicate.support;

import br.com.ralronex.di.domain.Usuario;

import java.io.Serializable;

import org.springframework.beans.factory.annotation.Autowired;

public abstract class AbstractReplicatorUsuario<S extends Usuario, K extends Serializable, T extends Replicable<Usuario, Long>>
    extends BaseAbstractReplicator<Usuario, Long, T> implements Replicator<Usuario, Long, T> {

  @Autowired
  private UsuarioMerger merger;

  @Override
  public abstract Usuario to(T legado, Usuario unico);

  @Override
  public abstract T from(Usuario unico, T legado);

  @Override
  public Usuario merge(Usuario original, Usuario other) {
    return merger.merge(original, other);
  }

}
