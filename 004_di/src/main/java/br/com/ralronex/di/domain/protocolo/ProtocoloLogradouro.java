/*
 * Maps a street row of protocolo.logradouro, keyed by codigo, with a required city, an optional
 * street type, and the district kept as a plain number rather than an association. The class is
 * cached read-write in the ehcache region. Dynamic insert and update make Hibernate write only
 * non-null columns on insert and only changed columns on update. The Long constructor and
 * withCodigo build an instance carrying just the key, which is enough for equals and hashCode
 * because both use codigo alone.
 */
package br.com.ralronex.di.domain.protocolo;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.converter.BooleanToStringConverter;
import br.com.ralronex.di.domain.Logradouro;
import br.com.ralronex.di.replicate.support.Replicable;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import lombok.EqualsAndHashCode;
import lombok.ToString;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;
import org.hibernate.validator.constraints.Length;

/**
 * The generated toString includes cidade and tipoLogradouro, so printing a street also prints
 * those associated entities.
 */
@ToString
@Entity
@Table(name = "protocolo.logradouro")
@DynamicInsert
@DynamicUpdate
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region = "ehcache")
@EqualsAndHashCode(of = {"codigo"})
public class ProtocoloLogradouro implements Replicable<Logradouro, Long> {

	@Id
	@EloSequence
	@Column(name = "Logradouro")
	private Long codigo;

	// A type id that matches no row yields null here instead of failing the load.
	@ManyToOne
	@NotFound(action = NotFoundAction.IGNORE)
	private ProtocoloTipoLogradouro tipoLogradouro;
	
	@ManyToOne
	@NotNull
	private ProtocoloCidade cidade;
	
    // Starts at 0 rather than null, so under dynamic insert a new street still writes a district
    // value unless one is set.
    private Long bairro = 0L;

	@Length(max = 100)
	private String descricao;

	@Length(max = 10)
	private String cep;
	
	// Starts as TRUE and is stored through BooleanToStringConverter in the bo_ativo column, so a
	// new street is active unless changed.
	@Convert(converter = BooleanToStringConverter.class)
	@Column(name = "bo_ativo")
	private Boolean ativo = Boolean.TRUE;

	private Long idUnico;
	
	public ProtocoloLogradouro() {
		// default
	}
	
	public ProtocoloLogradouro(Long codigo) {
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

	public ProtocoloTipoLogradouro getTipoLogradouro() {
		return tipoLogradouro;
	}

    public ProtocoloLogradouro withCodigo(Long codigo) {
        setCodigo(codigo);
        return this;
    }
    
    public Long getCodigo() {
		return codigo;
	}

	public void setCodigo(Long codigo) {
		this.codigo = codigo;
	}

	public void setTipoLogradouro(ProtocoloTipoLogradouro tipoLogradouro) {
		this.tipoLogradouro = tipoLogradouro;
	}

	public ProtocoloCidade getCidade() {
		return cidade;
	}

	public void setCidade(ProtocoloCidade cidade) {
		this.cidade = cidade;
	}

    public String getCep() {
        return cep;
    }

    public void setCep(String cep) {
        this.cep = cep;
    }

    public Boolean getAtivo() {
        return ativo;
    }

    public void setAtivo(Boolean ativo) {
        this.ativo = ativo;
    }

    public Long getBairro() {
        return bairro;
    }

    public void setBairro(Long bairro) {
        this.bairro = bairro;
    }

}
