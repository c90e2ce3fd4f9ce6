/*
 * Composite key of entidade and matricula embedded in AiseFuncionarioRH. Lombok's @Data gives
 * equals and hashCode over both fields, and toString is written out by hand.
 */
package br.com.ralronex.di.domain.aise;

import java.io.Serializable;

import javax.persistence.Embeddable;

import lombok.Data;

@Data
@Embeddable
public class AiseFuncionarioRHPK implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long entidade;

    private Long matricula;

    @Override
    public String toString() {
        return "AiseFuncionarioRHPK{" +
                "entidade=" + entidade +
                ", matricula=" + matricula +
                '}';
    }
}
