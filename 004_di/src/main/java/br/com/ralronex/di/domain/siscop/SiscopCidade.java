/*
 * Maps a city row of siscop.cidade to a JPA entity under its federative unit, cached in the
 * Hibernate second-level cache region "ehcache" with read-write concurrency. Equality and hash use
 * codigo alone, and Hibernate writes only non-null columns on insert and only changed columns on
 * update. The codigo constructor and withCodigo build an instance that carries just a key.
 */
package br.com.ralronex.di.domain.siscop;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.converter.BooleanToStringConverter;
import br.com.ralronex.di.domain.Cidade;
import br.com.ralronex.di.replicate.support.Replicable;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import lombok.EqualsAndHashCode;
import lombok.ToString;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;

@Entity
@Table(name = "siscop.cidade")
@DynamicInsert
@DynamicUpdate
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region = "ehcache")
@ToString
@EqualsAndHashCode(of = "codigo")
public class SiscopCidade implements Replicable<Cidade, Long> {

	/**
	 * Shared, mutable instance with no codigo; under the codigo-only equality it equals any other
	 * SiscopCidade whose codigo is null, and any change made to it is seen by every user.
	 */
	public static final SiscopCidade CIDADE_INVALIDA = new SiscopCidade();

	@Id
	@EloSequence
	@Column(name = "cidade")
	private Long codigo;

	/**
	 * Required owning unit; validation rejects a city without it.
	 */
	@ManyToOne
	@NotNull
	private SiscopUnidadeFederacao unidadeFederacao;

	@Size(max = 100)
	private String descricao;

	/**
	 * Stored in column ibge, up to 10 characters.
	 */
	@Size(max = 10)
	@Column(name = "ibge")
	private String codigoIbge;

	@Column(name = "idmt")
	private Long codigoAplic;

	private Long idUnico;

	@Convert(converter = BooleanToStringConverter.class)
	private Boolean ativo;

	public SiscopCidade() {
	    // Construtor padrão
    }

	public SiscopCidade(Long codigo) {
		this.codigo = codigo;
	}

	public Long getCodigo() {
		return codigo;
	}

	public void setCodigo(Long codigo) {
		this.codigo = codigo;
	}

	public SiscopUnidadeFederacao getUnidadeFederacao() {
		return unidadeFederacao;
	}

	public void setUnidadeFederacao(SiscopUnidadeFederacao unidadeFederacao) {
		this.unidadeFederacao = unidadeFederacao;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public String getCodigoIbge() {
		return codigoIbge;
	}

	public void setCodigoIbge(String codigoIbge) {
		this.codigoIbge = codigoIbge;
	}

	public Long getCodigoAplic() {
		return codigoAplic;
	}

	public void setCodigoAplic(Long codigoAplic) {
		this.codigoAplic = codigoAplic;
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
	 * Returns false for a null flag, so a city loaded without ativo reads as inactive.
	 */
	public Boolean getAtivo() {
	    return Boolean.TRUE.equals(this.ativo);
	}

	public void setAtivo(final Boolean ativo) {
		this.ativo = ativo;
	}

	/**
	 * Unlike setCodigo, returns this so calls can chain.
	 */
	public SiscopCidade withCodigo(Long codigo) {
        this.codigo = codigo;
        return this;
    }

}
