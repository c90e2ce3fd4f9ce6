/*
 * Maps aise.tipodocumentolegal rows. Equality uses id alone, so two rows that share a codigo but
 * have different ids stay distinct.
 */
package br.com.ralronex.di.domain.aise;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.hibernate.validator.constraints.Length;

/**
 * AISE legal-document type, matched to TipoLeiDocumento by codigo.
 */
@Data
@EqualsAndHashCode(of = "id")
@Entity
@Table(name = "aise.tipodocumentolegal")
public class AiseTipoDocumentoLegal {

	@Id
	private Long id;

	private Long codigo;

	@Length(max = 250)
	private String descricao;
}
