/*
 * Embeddable key of a publication row, pairing the parent act with a sequence number stored in
 * idsequencia. Equality uses both, so two new publications of the same act whose sequence is still
 * null compare equal.
 */
package br.com.ralronex.di.domain.aise;

import br.com.ralronex.core.annotation.EloSequence;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.validation.constraints.NotNull;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@Embeddable
@EqualsAndHashCode(of = { "id", "ato" })
@ToString(of = "id")
public class AiseAtoPublicacaoPK implements Serializable {

    private static final long serialVersionUID = 1L;

    // Loaded lazily and joined through the entidade and idato columns, matching the two parts of
    // the act's own key. JsonIgnore stops JSON serialization from looping act, publicacoes, key,
    // act.
    @JsonIgnore
    @NotNull
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumns({
            @JoinColumn(name = "entidade", referencedColumnName = "entidade"),
            @JoinColumn(name = "idato", referencedColumnName = "idato") })
    private AiseAto ato;

    @NotNull
    @EloSequence(applyOnMerge = true)
    @Column(name = "idsequencia")
    private Long id;

    public AiseAto getAto() {
        return ato;
    }

    public void setAto(AiseAto ato) {
        this.ato = ato;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }
}
