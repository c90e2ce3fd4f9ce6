/*
 * Maps a row of aise.cidade as a cached JPA entity replicated as Cidade keyed by Long and linked
 * to its AiseUnidadeFederacao through a two-column key. A new instance starts active, and equality
 * and hash use only codigo, so instances with the same codigo are equal whatever their other
 * fields hold.
 */
package br.com.ralronex.di.domain.aise;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.converter.BooleanToStringConverter;
import br.com.ralronex.di.domain.Cidade;
import br.com.ralronex.di.replicate.support.Replicable;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.validator.constraints.Length;

/**
 * Unlike AiseBanco and AiseCnae, this entity uses the strict READ_WRITE cache strategy, which
 * locks cache entries while they are being updated.
 */
@Entity
@Table(name="aise.cidade")
@DynamicInsert
@DynamicUpdate
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region = "ehcache")
@Data
@ToString
@EqualsAndHashCode(of = "codigo")
public class AiseCidade  implements Replicable<Cidade, Long> {

	@Id
	@EloSequence
	@Column(name="cidade")
	private Long codigo;
	
	@Length(max=100)
	private String descricao;
	
	@Length(max=100)
	private String descricaoAbreviada;
	
	@Length(max=20)
	private String codigoNacional;
	
	private Long codigoIbge;
	
	/**
	 * The converter stores the flag as text; because of the TRUE default, an instance built in
	 * code is active until setAtiva changes it.
	 */
	@Convert(converter= BooleanToStringConverter.class)
	private Boolean ativa = Boolean.TRUE;
	
	private Long idUnico;
	
	/**
	 * The pais and unidadefederacao columns together must match the key of the referenced
	 * AiseUnidadeFederacao.
	 */
	@ManyToOne
	@JoinColumns({@JoinColumn(name="pais"), @JoinColumn(name="unidadefederacao")})
	private AiseUnidadeFederacao uf;
	
	
	public AiseCidade(){}
	
	/**
	 * Builds an instance that carries only the key; for example, new AiseCidade(10L) equals any
	 * AiseCidade whose codigo is 10.
	 */
	public AiseCidade(Long codigo) {
		super();
		this.codigo = codigo;
	}

	public AiseUnidadeFederacao getUf() {
		return uf;
	}

	public void setUf(AiseUnidadeFederacao uf) {
		this.uf = uf;
	}
	
	public Boolean getAtiva() {
		return ativa;
	}

	public void setAtiva(Boolean ativa) {
		this.ativa = ativa;
	}
	
	public AiseCidade withCodigo(Long codigo) {
		this.codigo = codigo;
		return this;
	}
	
}
