/*
 * Groups a CRNM's number, issue date and expiry date as an embeddable value. An owning entity
 * stores them in its own table as the crnm_-prefixed columns, with the number capped at 20
 * characters.
 */
package br.com.ralronex.di.domain;

import br.com.ralronex.core.json.EloFilterable;

import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@AllArgsConstructor
@NoArgsConstructor
@Embeddable
@Getter
@Setter
public class Crnm implements EloFilterable {

	@Column(name = "crnm_numero", length = 20)
	private String numero;

	@Column(name = "crnm_data_emissao")
	private LocalDate dataEmissao;

	@Column(name = "crnm_data_validade")
	private LocalDate dataValidade;

}
