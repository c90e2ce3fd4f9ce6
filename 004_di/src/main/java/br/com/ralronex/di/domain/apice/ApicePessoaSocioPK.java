/*
 * Embedded key for partner rows, combining the owning person with a sequence number stored in the
 * column sequencia. create starts a key from a person and withCodigo chains the number onto it.
 * Lombok builds equals and hashCode over both fields. toString is written by hand so the person is
 * printed only when present.
 */
package br.com.ralronex.di.domain.apice;

import br.com.ralronex.core.annotation.EloSequence;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.validation.constraints.NotNull;

import lombok.EqualsAndHashCode;

@Embeddable
@EqualsAndHashCode
public class ApicePessoaSocioPK implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Hidden from JSON, so a serialized key shows only codigo; lazy fetch may leave a proxy here.
     */
    @JsonIgnore
    @NotNull
    @ManyToOne(fetch = FetchType.LAZY)
    private ApicePessoa pessoa;

    // compared before pessoa in equals and hashCode
    @EqualsAndHashCode.Include(rank = 1)
    @Column(name = "sequencia")
    @EloSequence(applyOnMerge = true)
    private Long codigo;

    public ApicePessoa getPessoa() {
        return pessoa;
    }

    public void setPessoa(ApicePessoa pessoa) {
        this.pessoa = pessoa;
    }

    public Long getCodigo() {
        return codigo;
    }

    public void setCodigo(Long codigo) {
        this.codigo = codigo;
    }

    /**
     * Sets only the person, leaving codigo null until withCodigo or the sequence fills it.
     */
    public static ApicePessoaSocioPK create(ApicePessoa pessoa) {
        ApicePessoaSocioPK pessoaSocioPK = new ApicePessoaSocioPK();
        pessoaSocioPK.setPessoa(pessoa);
        return pessoaSocioPK;
    }

    /**
     * Takes a primitive long, boxed into the Long field; it mutates and returns this instance, so
     * create(p).withCodigo(3) chains.
     */
    public ApicePessoaSocioPK withCodigo(long codigo) {
        setCodigo(codigo);
        return this;
    }

    @Override
    public String toString() {
        // Prints codigo even when it is null. For example, codigo 3 with no person gives
        // ApicePessoaSocioPK [codigo=3].
        StringBuilder builder =  new StringBuilder().append("ApicePessoaSocioPK [codigo=").append(codigo);
        if (pessoa != null) {
            builder.append(", pessoa=").append(pessoa);
        }
        return builder.append(']').toString();
    }

}
