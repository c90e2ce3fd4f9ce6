/*
 * Composite key that can be embedded in an entity, pairing a required module reference with a
 * required selector string of at most 50 characters. Lombok derives equals and hashCode from both
 * fields, so two keys are equal only when the module and the selector both match.
 */
package br.com.ralronex.di.domain.aise;

import java.io.Serializable;

import javax.persistence.Embeddable;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.validation.constraints.NotNull;

import lombok.EqualsAndHashCode;
import lombok.ToString;

import org.hibernate.validator.constraints.Length;

@Embeddable
@EqualsAndHashCode
@ToString
public class AiseSeletorPK implements Serializable {

	private static final long serialVersionUID = 1L;

	@NotNull
	@ManyToOne
	@JoinColumn
	private AiseModulo modulo;

	@NotNull
	@Length(max = 50)
	private String seletor;

	public AiseModulo getModulo() {
		return modulo;
	}

	public void setModulo(AiseModulo modulo) {
		this.modulo = modulo;
	}

	public String getSeletor() {
		return seletor;
	}

	public void setSeletor(String seletor) {
		this.seletor = seletor;
	}

}
