package br.com.ralronex.di.domain.aise;

import br.com.ralronex.core.converter.BooleanToStringConverter;
import br.com.ralronex.di.domain.Modulo;
import br.com.ralronex.di.domain.TipoModulo;
import br.com.ralronex.di.replicate.support.Replicable;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import lombok.Generated;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.validator.constraints.Length;

@Entity
@Table(name = "aise.modulo")
@DynamicInsert
@DynamicUpdate
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region = "ehcache")
public class AiseModulo implements Replicable<Modulo, Long> {

	@Id
	@NotNull
	@Column(name = "modulo", length = 2)
	@Length(max = 2)
	private String id;
	
	@Length(max = 30)
	private String descricao;
	
	@Length(max = 100)
	private String path;
	
	private TipoModulo tipo;
	@Convert(converter = BooleanToStringConverter.class)
	private Boolean acessoRelatorio;
	
	private Long idUnico;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public TipoModulo getTipo() {
		return tipo;
	}

	public void setTipo(TipoModulo tipo) {
		this.tipo = tipo;
	}

	public Boolean getAcessoRelatorio() {
		return acessoRelatorio;
	}

	public void setAcessoRelatorio(Boolean acessoRelatorio) {
		this.acessoRelatorio = acessoRelatorio;
	}

	@Override
	public Long getIdUnico() {
		return idUnico;
	}

	@Override
	public void setIdUnico(Long idUnico) {
		this.idUnico = idUnico;
	}
	
	public AiseModulo withId(String modulo) {
		this.id = modulo;
		return this;
	}
	
	public static AiseModulo of(String id){
		AiseModulo modulo = new AiseModulo();
		modulo.setId(id);
		return modulo;
	}

	public AiseModulo withIdUnico(Long idUnico) {
		this.idUnico = idUnico;
		return this;
	}
	
	public AiseModulo withPath(String path) {
		this.path = path;
		return this;
	}

	@Override
	@Generated
	public String toString() {
		return "AiseModulo(id=" + this.getId() + ", descricao=" + this.getDescricao() + ", path=" + this.getPath() + ", tipo=" + this.getTipo() + ", acessoRelatorio=" + this.getAcessoRelatorio() + ", idUnico=" + this.getIdUnico() + ")";
	}

	@Override
	@Generated
	public boolean equals(final Object o) {
		if (o == this) return true;
		if (!(o instanceof AiseModulo)) return false;
		final AiseModulo other = (AiseModulo) o;
		if (!other.canEqual(this)) return false;
		final Object this$id = this.getId();
		final Object other$id = other.getId();
		return this$id == null ? other$id == null : this$id.equals(other$id);
	}

	@Generated
	protected boolean canEqual(final Object other) {
		return other instanceof AiseModulo;
	}

	@Override
	@Generated
	public int hashCode() {
		final int PRIME = 59;
		int result = 1;
		final Object $id = this.getId();
		result = result * PRIME + ($id == null ? 43 : $id.hashCode());
		return result;
	}
}
