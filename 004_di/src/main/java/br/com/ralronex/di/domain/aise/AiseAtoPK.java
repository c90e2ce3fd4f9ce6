/*
 * Embeddable composite key of an act, made of the owning AiseEntidade and the numeric idAto; it is
 * Serializable as JPA requires of embedded ids, and equality uses both parts. Callers start with
 * of(entidade), which leaves idAto null, then set the number with withId or setIdAto.
 */
package br.com.ralronex.di.domain.aise;

import br.com.ralronex.core.annotation.EloSequence;

import java.io.Serializable;

import javax.persistence.Embeddable;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.validation.constraints.NotNull;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@Embeddable
@ToString
@EqualsAndHashCode(of = { "idAto", "entidade" })
public class AiseAtoPK implements Serializable {

    @ManyToOne
    @JoinColumn
    @NotNull
    private AiseEntidade entidade;

    // These NotNull rules are checked when the enclosing AiseAto is validated, since its id
    // carries @Valid.
    @EloSequence
    @NotNull
    private Long idAto;

    public AiseEntidade getEntidade() {
        return entidade;
    }

    public void setEntidade(AiseEntidade entidade) {
        this.entidade = entidade;
    }

    public Long getIdAto() {
        return idAto;
    }

    public void setIdAto(Long idAto) {
        this.idAto = idAto;
    }

    public static AiseAtoPK of(AiseEntidade entidade) {
        return new AiseAtoPK().withEntidade(entidade);
    }

    public AiseAtoPK withEntidade(AiseEntidade entidade) {
        setEntidade(entidade);
        return this;
    }

    public AiseAtoPK withId(Long id) {
        setIdAto(id);
        return this;
    }
}
