/*
 * Composite key for AiseBancoPessoa made of the owning AisePessoa and a sequence number,
 * serializable as JPA requires for an embedded id.
 */
package br.com.ralronex.di.domain.aise;

import br.com.ralronex.core.annotation.EloSequence;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Embeddable
@Data
@EqualsAndHashCode(onlyExplicitlyIncluded = true)
public class AiseBancoPessoaPK implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Loaded lazily and left out of JSON, yet still part of equality, so comparing two keys also
	 * compares their AisePessoa values.
	 */
	@JsonIgnore
	@NotNull
	@ManyToOne(fetch=FetchType.LAZY)
	@EqualsAndHashCode.Include
	private AisePessoa pessoa;
	
	// compared before pessoa
	@Column(name="sequencia")
	@EloSequence
	@EqualsAndHashCode.Include(rank = 1)
	private Long codigo;
	
	public Long getCodigo() {
		return codigo;
	}

	public void setCodigo(Long codigo) {
		this.codigo = codigo;
	}

	/**
	 * Sets only pessoa; codigo stays null until withCodigo or setCodigo fills it.
	 */
	public static AiseBancoPessoaPK create(AisePessoa aisePessoa) {
		AiseBancoPessoaPK bancoPessoaPK = new AiseBancoPessoaPK();
		bancoPessoaPK.pessoa = aisePessoa;
		return bancoPessoaPK;
	}

	/**
	 * Takes a primitive long, so it cannot clear the sequence; setCodigo(null) does that.
	 */
	public AiseBancoPessoaPK withCodigo(long codigo) {
		this.setCodigo(codigo);
		return this;
	}

	public AisePessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(AisePessoa pessoa) {
		this.pessoa = pessoa;
	}
}
