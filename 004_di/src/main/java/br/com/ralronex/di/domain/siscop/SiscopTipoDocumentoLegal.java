/*
 * Read-only mapping of siscop.tipodocumentolegal. With @Immutable Hibernate ignores changes to
 * loaded rows, so the @Data setters never reach the database.
 */
package br.com.ralronex.di.domain.siscop;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.hibernate.annotations.Immutable;
import org.hibernate.validator.constraints.Length;

/**
 * SISCOP legal-document type, matched to TipoLeiDocumento by codigo.
 */
@Data
@EqualsAndHashCode(of = "id")
@Entity
@Immutable
@Table(name = "siscop.tipodocumentolegal")
public class SiscopTipoDocumentoLegal {

	@Id
	private Long id;

	/**
	 * Distinct from id; this is the value matched against UNICO.
	 */
	private Long codigo;

	@Length(max = 250)
	private String descricao;
}
