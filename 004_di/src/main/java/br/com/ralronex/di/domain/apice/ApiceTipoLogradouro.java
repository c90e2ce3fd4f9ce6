/*
 * Entity for apice.tipologradouro that holds a street-type code and an optional description. It is
 * replicable through its idUnico accessors, shares the "ehcache" second-level cache region, and
 * compares by codigo alone. Dynamic insert and update write only non-null or changed columns.
 */
package br.com.ralronex.di.domain.apice;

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
@Table(name = "apice.tipologradouro")
@DynamicInsert
@DynamicUpdate
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region = "ehcache")
@ToString
@EqualsAndHashCode(of = "codigo")
public class ApiceTipoLogradouro implements Replicable<TipoLogradouro, Long> {

    /**
     * Key stored in column tipologradouro with its value set through EloSequence.
     */
    @Id
    @EloSequence
    @Column(name = "tipologradouro")
    private Long codigo;

    /**
     * Optional here, unlike the activity description, but bean validation rejects more than 100
     * characters.
     */
    @Length(max = 100)
    private String descricao;

    private Long idUnico;

    public ApiceTipoLogradouro() {
    }

    /**
     * Creates an instance with only the key set, with descricao and idUnico null.
     */
    public ApiceTipoLogradouro(Long codigo) {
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

    /**
     * Replicable accessors store and return idUnico unchanged.
     */
    @Override
    public Long getIdUnico() {
        return idUnico;
    }

    @Override
    public void setIdUnico(Long idUnico) {
        this.idUnico = idUnico;
    }

    /**
     * These fluent setters change this object and return it, so new
     * ApiceTipoLogradouro().withCodigo(2L).withIdUnico(9L) builds one populated entity.
     */
    public ApiceTipoLogradouro withCodigo(Long codigo) {
        this.codigo = codigo;
        return this;
    }

    public ApiceTipoLogradouro withIdUnico(Long idUnico) {
        this.idUnico = idUnico;
        return this;
    }

    public ApiceTipoLogradouro withDescricao(String descricao) {
        this.descricao = descricao;
        return this;
    }

}
