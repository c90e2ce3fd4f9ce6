/*
 * Embeddable passport data stored in the owning entity's table as passaporte_* columns: number,
 * issue date and expiry date. The issuing country is a reference to a Pais row rather than a
 * copied value.
 */
package br.com.ralronex.di.domain;

import br.com.ralronex.core.json.EloFilterable;
import br.com.ralronex.core.metamodel.annotation.Caption;

import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Embeddable
@Getter
@Setter
@ToString
public class Passaporte implements EloFilterable{

	@Caption("Número")
	@Column(name = "passaporte_numero", length = 20)
	private String numero;

	@Caption("Data de Emissão")
	@Column(name = "passaporte_data_emissao")
	private LocalDate dataEmissao;

	@Caption("Data de Validade")
	@Column(name = "passaporte_data_validade")
	private LocalDate dataValidade;

	/**
	 * The country is joined through the passaporte_pais_emissor column, and as a default
	 * many-to-one it is fetched eagerly with the owner.
	 */
	@ManyToOne
	@Caption("País")
	@JoinColumn(name = "passaporte_pais_emissor")
	private Pais paisEmissor;

}
