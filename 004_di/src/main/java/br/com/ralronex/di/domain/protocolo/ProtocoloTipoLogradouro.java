/*
 * Maps a street type row of protocolo.tipologradouro, keyed by codigo, with a required description
 * of up to 100 characters. The class is cached read-write in the ehcache region and written with
 * dynamic insert and update. Besides plain accessors, it offers with-methods that set one field
 * and return this, so an instance can be built in one chain such as new
 * ProtocoloTipoLogradouro().withCodigo(4L).withIdUnico(9L).
 */
package br.com.ralronex.di.domain.protocolo;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.di.domain.TipoLogradouro;
import br.com.ralronex.di.replicate.support.Replicable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import lombok.EqualsAndHashCode;
import lombok.ToString;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.validator.constraints.Length;

/**
 * Equality and hash code use codigo alone, so two instances with codigo 4 are equal whatever their
 * descriptions.
 */
@ToString
@Entity
@Table(name = "protocolo.tipologradouro")
@DynamicInsert
@DynamicUpdate
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region = "ehcache")
@EqualsAndHashCode(of = {"codigo"})
public class ProtocoloTipoLogradouro implements Replicable<TipoLogradouro, Long> {

    @Id
    @EloSequence
    @Column(name = "tipologradouro")
    private Long codigo;

    // Validation checks NotNull, so an instance built with only a key, as the Long constructor
    // does, fails validation until a description is set.
    @NotNull
    @Length(max = 100)
    private String descricao;

    private Long idUnico;
    
    public ProtocoloTipoLogradouro() {

    }

    public ProtocoloTipoLogradouro(Long codigo) {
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

    @Override
    public Long getIdUnico() {
        return idUnico;
    }

    @Override
    public void setIdUnico(Long idUnico) {
        this.idUnico = idUnico;
    }

    public ProtocoloTipoLogradouro withCodigo(Long codigo) {
        this.codigo = codigo;
        return this;
    }

    public ProtocoloTipoLogradouro withIdUnico(Long idUnico) {
        this.idUnico = idUnico;
        return this;
    }

    public ProtocoloTipoLogradouro withDescricao(String descricao) {
        this.descricao = descricao;
        return this;
    }

}
