/*
 * Composite key of a registry entry: a name, a module reference and a validity date, all three
 * compared together by equals and hashCode, so the same name and module may recur with different
 * dates.
 */
package br.com.ralronex.di.domain.aise;

import java.io.Serializable;
import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.ManyToOne;

import lombok.EqualsAndHashCode;

import org.hibernate.validator.constraints.Length;

@Embeddable
@EqualsAndHashCode
public class AiseRegistroPK implements Serializable {
	
	/**
	 * The validator limit and the column width are both 100 characters and have to be changed
	 * together.
	 */
	@Length(max = 100)
	@Column(length = 100)
	private String nome;

	@ManyToOne
	private AiseModulo modulo;

	private LocalDate validade;
	
	public static AiseRegistroPK of(String nome, AiseModulo modulo, LocalDate validade) {
		AiseRegistroPK pk = new AiseRegistroPK();
		pk.setNome(nome);
		pk.setModulo(modulo);
		pk.setValidade(validade);
		return pk;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public AiseModulo getModulo() {
		return modulo;
	}

	public void setModulo(AiseModulo modulo) {
		this.modulo = modulo;
	}

	public LocalDate getValidade() {
		return validade;
	}

	public void setValidade(LocalDate validade) {
		this.validade = validade;
	}
	
}
