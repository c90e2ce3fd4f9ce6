/*
 * Serializable composite key made of required many-to-one links to a module and a user; equals and
 * hashCode cover both fields, so two keys match only when both references are equal.
 */
package br.com.ralronex.di.domain.aise;

import java.io.Serializable;

import javax.persistence.Embeddable;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.validation.constraints.NotNull;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@EqualsAndHashCode
@ToString
@Embeddable
public class AiseUsuarioModuloPK implements Serializable{
	
	private static final long serialVersionUID = 1L;

	@NotNull
	@JoinColumn
	@ManyToOne
	private AiseModulo modulo;

	@NotNull
	@JoinColumn
	@ManyToOne
	private AiseUsuario usuario;

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
