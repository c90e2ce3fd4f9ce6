/*
 * JPA entity mapped to the aise.tipologradouro table, holding a code, a description and an
 * abbreviation, and cached read-write in the second-level cache. It implements Replicable against
 * TipoLogradouro keyed by Long, exposing idUnico through the overridden accessors. With dynamic
 * insert and update, Hibernate writes only non-null columns on insert and only changed columns on
 * update.
 */
package br.com.ralronex.di.domain.aise;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.di.domain.TipoLogradouro;
import br.com.ralronex.di.replicate.support.Replicable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.EqualsAndHashCode;
import lombok.ToString;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.validator.constraints.Length;

@Entity
@Table(name = "aise.tipologradouro")
@DynamicInsert
@DynamicUpdate
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region = "ehcache")
@ToString
@EqualsAndHashCode(of = "codigo")
public class AiseTipoLogradouro implements Replicable<TipoLogradouro, Long> {

    /**
     * Primary key in column tipologradouro. Equality and hashCode use only this field, so two
     * unsaved instances whose codes are both null compare equal.
     */
    @Id
    @EloSequence
    @Column(name = "tipologradouro")
    private Long codigo;
    @Length(max = 100)
    private String descricao;
    @Length(max = 3)
    private String sigla;

    /**
     * Value exchanged through the Replicable accessors below; the mapping adds no constraint
     * beyond its Long type.
     */
    private Long idUnico;

    public AiseTipoLogradouro() {
    }

    public AiseTipoLogradouro(Long codigo) {
        this.codigo = codigo;
    }

    public Long getCodigo() {
        return codigo;
    }

    public void setCodigo(Long codigo) {
        this.codigo = codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getSigla() {
        return sigla;
    }

    public void setSigla(String sigla) {
        this.sigla = sigla;
    }

    @Override
    public Long getIdUnico() {
        return idUnico;
    }

    @Override
    public void setIdUnico(Long idUnico) {
        this.idUnico = idUnico;
    }

    /**
     * Fluent setters that return this, so an instance can be built in one expression, e.g. new
     * AiseTipoLogradouro().withCodigo(5L).withIdUnico(9L) yields codigo 5 and idUnico 9.
     */
    public AiseTipoLogradouro withIdUnico(Long idUnico) {
        this.idUnico = idUnico;
        return this;
    }
    
    public AiseTipoLogradouro withCodigo(Long codigo) {
        this.codigo = codigo;
        return this;
    }

}
