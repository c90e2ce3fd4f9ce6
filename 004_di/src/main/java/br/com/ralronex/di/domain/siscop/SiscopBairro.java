/*
 * Maps a neighbourhood row of siscop.bairro to a JPA entity that belongs to a city and carries an
 * identifier for replication through Replicable<Bairro, Long>. Hibernate writes only non-null
 * columns on insert and only changed columns on update, and instances compare by codigo alone.
 */
package br.com.ralronex.di.domain.siscop;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.converter.BooleanToStringConverter;
import br.com.ralronex.di.domain.Bairro;
import br.com.ralronex.di.replicate.support.Replicable;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import lombok.EqualsAndHashCode;
import lombok.ToString;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.validator.constraints.Length;

@Entity
@Table(name = "siscop.bairro")
@DynamicInsert
@DynamicUpdate
@ToString
@EqualsAndHashCode(of = "codigo")
public class SiscopBairro implements Replicable<Bairro, Long> {

	@Id
	@EloSequence
	@Column(name = "bairro")
	private Long codigo;

	/**
	 * Required link to the owning city; the join column name is left to the JPA default.
	 */
	@ManyToOne
	@JoinColumn
	@NotNull
	private SiscopCidade cidade;

	@Length(max = 100)
	private String descricao;

	private Long idUnico;

	@Convert(converter = BooleanToStringConverter.class)
	private Boolean ativo;

	public Long getCodigo() {
		return this.codigo;
	}

	public void setCodigo(final Long codigo) {
		this.codigo = codigo;
	}

	public SiscopCidade getCidade() {
		return this.cidade;
	}

	public void setCidade(final SiscopCidade cidade) {
		this.cidade = cidade;
	}

	public String getDescricao() {
		return this.descricao;
	}

	public void setDescricao(final String descricao) {
		this.descricao = descricao;
	}

	@Override
	public Long getIdUnico() {
		return this.idUnico;
	}

	@Override
	public void setIdUnico(final Long idUnico) {
		this.idUnico = idUnico;
	}

	/**
	 * Turns a null flag into false, so callers always get true or false; for example, a row with
	 * no ativo value reads as inactive.
	 */
	public Boolean getAtivo() {
		return Boolean.TRUE.equals(this.ativo);
	}

	public void setAtivo(final Boolean ativo) {
		this.ativo = ativo;
	}

	/**
	 * Fluent setter that takes a primitive and boxes it, so it can never store a null codigo.
	 */
	public SiscopBairro withCodigo(final long codigo) {
		this.setCodigo(codigo);
        return this;
    }

}
