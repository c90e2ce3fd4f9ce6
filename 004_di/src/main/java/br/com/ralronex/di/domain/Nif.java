/*
 * Embeddable number and issue-date pair stored in the owning entity's table as nif_numero and
 * nif_dataemissao. The no-argument constructor serves JPA, and the all-arguments constructor takes
 * the number and the date in that order.
 */
package br.com.ralronex.di.domain;

import br.com.ralronex.core.json.EloFilterable;
import br.com.ralronex.core.metamodel.annotation.Caption;

import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.hibernate.validator.constraints.Length;

@Embeddable
@NoArgsConstructor
@AllArgsConstructor
@Getter
@Setter
public class Nif implements EloFilterable {

	@Column(name = "nif_numero")
	@Length(max = 20)
	@Caption("Número")
	private String numero;

	@Column(name = "nif_dataemissao")
	@Caption("Data Emissão")
	private LocalDate dataEmissao;

}
