/*
 * JPA entity for the aise.unidadefederacao table, identified by an embedded key of country plus
 * state abbreviation, with a description of up to 50 characters. It is cached read-write in the
 * second-level cache and implements Replicable against UF keyed by Long through idUnico. Equality
 * and hashCode rest solely on the composite key.
 */
package br.com.ralronex.di.domain.aise;

import br.com.ralronex.di.domain.UF;
import br.com.ralronex.di.replicate.support.Replicable;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.validation.Valid;

import lombok.EqualsAndHashCode;
import lombok.ToString;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.validator.constraints.Length;

@Entity
@Table(name = "aise.unidadefederacao")
@DynamicInsert
@DynamicUpdate
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region = "ehcache")
@ToString
@EqualsAndHashCode(of = "pk")
public class AiseUnidadeFederacao implements Replicable<UF, Long> {

    @EmbeddedId
    @Valid
    private AiseUnidadeFederacaoPK pk;
    @Length(max = 50)
    private String descricao;
    private Long idUnico;

    public AiseUnidadeFederacao() {
    }

    public AiseUnidadeFederacao(AiseUnidadeFederacaoPK pk) {
        this.pk = pk;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    @Override
    public Long getIdUnico() {
        return idUnico;
    }

    @Override
    public void setIdUnico(Long idUnico) {
        this.idUnico = idUnico;
    }

    public AiseUnidadeFederacaoPK getPk() {
        return pk;
    }

    public void setPk(AiseUnidadeFederacaoPK pk) {
        this.pk = pk;
    }

    /**
     * Fluent form of setPk for chaining, e.g. new
     * AiseUnidadeFederacao().withPk(AiseUnidadeFederacaoPK.create("SP", pais)).
     */
    public AiseUnidadeFederacao withPk(AiseUnidadeFederacaoPK aiseUnidadeFederacaoPK) {
        setPk(aiseUnidadeFederacaoPK);
        return this;
    }
}
