/*
 * Embeddable composite key that identifies a logradouro by its owning cidade plus a numeric codigo
 * stored in the column logradouro. A key is built by calling create with the cidade and then
 * chaining withCodigo. Equality and hashing use only these two fields.
 */
package br.com.ralronex.di.domain.apice;

import br.com.ralronex.core.annotation.EloSequence;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Embeddable
@Data
@EqualsAndHashCode(onlyExplicitlyIncluded = true)
public class ApiceLogradouroPK implements Serializable {

	private static final long serialVersionUID = 1L;

	@ManyToOne
	@JoinColumn
	@NotNull
	@EqualsAndHashCode.Include
	private ApiceCidade cidade;

	// compared and hashed before cidade
	@Column(name = "logradouro")
	@EloSequence
	@EqualsAndHashCode.Include(rank = 1)
	private Long codigo;

	/**
	 * Only the cidade is set here, so codigo stays null until withCodigo or some other setter
	 * fills it.
	 */
	public static ApiceLogradouroPK create(ApiceCidade cidade) {
		ApiceLogradouroPK apiceLogradouroPK = new ApiceLogradouroPK();
		apiceLogradouroPK.setCidade(cidade);
		return apiceLogradouroPK;
	}

	/**
	 * Returns this same instance so it can be chained straight after create; the primitive
	 * argument is boxed into the Long field.
	 */
	public ApiceLogradouroPK withCodigo(long codigo) {
		setCodigo(codigo);
		return this;
	}
}
