/*
 * Embeddable composite key joining a country reference with a state abbreviation stored in column
 * unidadefederacao, at most two characters. Both parts are required, and together they drive
 * Lombok's equals and hashCode.
 */
package br.com.ralronex.di.domain.aise;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.validation.constraints.NotNull;

import lombok.EqualsAndHashCode;
import lombok.ToString;

import org.hibernate.validator.constraints.Length;

@Embeddable
@ToString
@EqualsAndHashCode
public class AiseUnidadeFederacaoPK implements Serializable {

	private static final long serialVersionUID = 1L;

	@ManyToOne
	@JoinColumn
	@NotNull
	private AisePais pais;

	@Length(max = 2)
	@Column(name = "unidadefederacao")
	@NotNull
	private String sigla;

	public AisePais getPais() {
		return pais;
	}

	public void setPais(AisePais pais) {
		this.pais = pais;
	}

	public String getSigla() {
		return sigla;
	}

	public void setSigla(String sigla) {
		this.sigla = sigla;
	}

	/**
	 * Factory that takes the abbreviation before the country. Arguments are stored as given, so a
	 * null or overlong sigla surfaces only when validation runs.
	 */
	public static AiseUnidadeFederacaoPK create(String sigla, AisePais pais) {
		AiseUnidadeFederacaoPK pk = new AiseUnidadeFederacaoPK();
		pk.setPais(pais);
		pk.setSigla(sigla);
		return pk;
	}
}
