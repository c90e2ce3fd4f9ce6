/*
 * Lets callers switch an implementing type's inactive state through one Boolean setter.
 */
package br.com.ralronex.di.domain;

public interface LocalidadeAtivo {
    void setInativo(Boolean inativo);
}
