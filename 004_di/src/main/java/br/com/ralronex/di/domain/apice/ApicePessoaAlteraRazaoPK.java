/*
 * Composite key embedded in an owning entity, made of a lazily loaded ApicePessoa and a numeric
 * codigo. Lombok generates equals, hashCode and toString over both fields, while the accessors are
 * written by hand. JPA requires such keys to be Serializable and to compare by value.
 */
package br.com.ralronex.di.domain.apice;

import br.com.ralronex.core.annotation.EloSequence;

import java.io.Serializable;

import javax.persistence.Embeddable;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.validation.constraints.NotNull;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@Embeddable
@ToString
@EqualsAndHashCode
public class ApicePessoaAlteraRazaoPK implements Serializable {
    private static final long serialVersionUID = 1L;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn
    @NotNull
    private ApicePessoa pessoa;

    // compared before pessoa in equals and hashCode
    @EqualsAndHashCode.Include(rank = 1)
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
}
