/*
 * Composite primary key for AiseAgencia, made of the bank link and the agency code and embedded in
 * the owning entity. It implements Serializable, as JPA requires of composite key classes, and
 * both parts take part in equals and hashCode. Build it with create(banco) and then
 * withCodigo(codigo).
 */
package br.com.ralronex.di.domain.aise;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.validation.constraints.NotNull;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

import org.hibernate.validator.constraints.Length;

@Embeddable
@ToString(of = {"banco", "codigo"})
@Getter
@EqualsAndHashCode(of= {"banco", "codigo"})
public class AiseAgenciaPK implements Serializable {

	private static final long serialVersionUID = 1L;

	@ManyToOne
	@JoinColumn
	@NotNull
	private AiseBanco banco;

	// Stored in the column named agencia; it must be non-null and at most 10 characters long.
	@Column(name = "agencia")
	@NotNull
	@Length(max=10)
	private String codigo;

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}
	
	// Leaves codigo null, so the key is incomplete until withCodigo is called.
	public static AiseAgenciaPK create(AiseBanco banco) {
		AiseAgenciaPK agenciaPK = new AiseAgenciaPK();
		agenciaPK.setBanco(banco);
		return agenciaPK;
	}
	
	public AiseAgenciaPK withCodigo(String codigo) {
		this.setCodigo(codigo);
		return this;
	}
	
	public AiseBanco getBanco() {
		return banco;
	}

	public void setBanco(AiseBanco banco) {
		this.banco = banco;
	}
	
}
