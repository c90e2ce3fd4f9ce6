package br.com.ralronex.di.domain.aise;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.di.domain.Pais;
import br.com.ralronex.di.replicate.support.Replicable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Generated;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.validator.constraints.Length;

@Entity
@Table(name = "aise.pais")
@DynamicInsert
@DynamicUpdate
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region = "ehcache")
public class AisePais implements Replicable<Pais, Long> {

	@Id
	@EloSequence
	@Column(name = "pais")
	private Long codigo;

	@Length(max = 60)
	private String descricao;

	@Length(max = 5)
	private String codigoBacen;

	private Long idUnico;

	public AisePais() {

	}

	public AisePais(Long codigo) {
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

	public String getCodigoBacen() {
		return codigoBacen;
	}

	public void setCodigoBacen(String codigoBacen) {
		this.codigoBacen = codigoBacen;
	}

	@Override
	public Long getIdUnico() {
		return idUnico;
	}

	@Override
	public void setIdUnico(Long idUnico) {
		this.idUnico = idUnico;
	}

	public AisePais withIdUnico(Long idUnico) {
		this.idUnico = idUnico;
		return this;
	}

	public AisePais withCodigo(Long codigo) {
		this.codigo = codigo;
		return this;
	}

	public static AisePais create(Long codigo, String descricao) {
		AisePais pais = new AisePais();
		pais.setCodigo(codigo);
		pais.setDescricao(descricao);
		pais.setIdUnico(codigo);
		return pais;
	}

	@Override
	@Generated
	public String toString() {
		return "AisePais(codigo=" + this.getCodigo() + ", descricao=" + this.getDescricao() + ", codigoBacen=" + this.getCodigoBacen() + ", idUnico=" + this.getIdUnico() + ")";
	}

	@Override
	@Generated
	public boolean equals(final Object o) {
		if (o == this) return true;
		if (!(o instanceof AisePais)) return false;
		final AisePais other = (AisePais) o;
		if (!other.canEqual(this)) return false;
		final Object this$codigo = this.getCodigo();
		final Object other$codigo = other.getCodigo();
		return this$codigo == null ? other$codigo == null : this$codigo.equals(other$codigo);
	}

	@Generated
	protected boolean canEqual(final Object other) {
		return other instanceof AisePais;
	}

	@Override
	@Generated
	public int hashCode() {
		final int PRIME = 59;
		int result = 1;
		final Object $codigo = this.getCodigo();
		result = result * PRIME + ($codigo == null ? 43 : $codigo.hashCode());
		return result;
	}
}
