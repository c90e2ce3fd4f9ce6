/*
 * Maps an apice.seletor row: a composite key and a description of up to 100 characters.
 */
package br.com.ralronex.di.domain.apice;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.validation.Valid;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.hibernate.validator.constraints.Length;

/**
 * Screen/program selector of an APICE module.
 */
@Data
@EqualsAndHashCode(of = "id")
@Entity
@Table(name = "apice.seletor")
public class ApiceSeletor {

	/**
	 * Starts as an empty key for callers to fill; equality and hashCode use only it.
	 */
	@EmbeddedId
	@Valid
	private ApiceSeletorPK id = new ApiceSeletorPK();

	@Length(max = 100)
	private String descricao;
}
