/*
 * Maps one neighbourhood row of aise.bairro, keyed by city and neighbourhood code (AiseBairroPK),
 * with a description and two flags, and exposes idUnico to replication through Replicable.
 * Instances are built with the no-arg constructor plus withPk, or directly from a key.
 */
package br.com.ralronex.di.domain.aise;

import br.com.ralronex.core.converter.BooleanToStringConverter;
import br.com.ralronex.di.domain.Bairro;
import br.com.ralronex.di.replicate.support.Replicable;

import javax.persistence.Convert;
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

/**
 * Entries are kept in the second-level cache region named ehcache with read-write concurrency;
 * equality uses only pk, while toString prints every field.
 */
@Entity
@Table(name = "aise.bairro")
@DynamicInsert
@DynamicUpdate
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region = "ehcache")
@ToString
@EqualsAndHashCode(of = "pk")
public class AiseBairro implements Replicable<Bairro, Long> {

    @EmbeddedId
    @Valid
    private AiseBairroPK pk;

    @Length(max = 100)
    private String descricao;

    /**
     * Both flags are stored through BooleanToStringConverter; because they start as FALSE rather
     * than null, dynamic insert always includes them. correto has no setter.
     */
    @Convert(converter = BooleanToStringConverter.class)
    private final Boolean correto = Boolean.FALSE;

    @Convert(converter = BooleanToStringConverter.class)
    private Boolean inativo = Boolean.FALSE;

    private Long idUnico;

    public AiseBairro() {
    }

    public AiseBairro(AiseBairroPK pk) {
        this.pk = pk;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public Boolean getCorreto() {
        return correto;
    }

    public Boolean getInativo() {
        return inativo;
    }

    public void setInativo(Boolean inativo) {
        this.inativo = inativo;
    }

    @Override
    public void setIdUnico(Long idUnico) {
        this.idUnico = idUnico;
    }

    @Override
    public Long getIdUnico() {
        return idUnico;
    }

    public AiseBairroPK getPk() {
        return pk;
    }

    public void setPk(AiseBairroPK pk) {
        this.pk = pk;
    }

    public AiseBairro withPk(AiseBairroPK aiseBairroPK) {
        setPk(aiseBairroPK);
        return this;
    }
}
