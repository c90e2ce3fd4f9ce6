/*
 * Wraps one record identifier so a PessoaDto can list its ids.
 */
package br.com.ralronex.di.domain.dto;

import lombok.ToString;

@ToString
public class PessoaDtoId {
    private final Long id;

    public PessoaDtoId(final Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }
}
