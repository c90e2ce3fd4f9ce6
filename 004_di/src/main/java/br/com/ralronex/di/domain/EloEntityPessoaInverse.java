package br.com.ralronex.di.domain;

import br.com.ralronex.core.domain.support.EloEntity;

import java.io.Serializable;

/** Entidade que permite recuperar a pessoa associada. */
public abstract class EloEntityPessoaInverse<K extends Serializable> implements EloEntity<K>  {
    /**
     * Subclasses return the Pessoa they belong to, reaching it from this side.
     */
    public abstract Pessoa getPessoa();
}
