/*
 * Read-only mapping of siscop.tipoorgaooficial. Because of @Immutable, Hibernate writes no change
 * made through the @Data setters.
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
 * SISCOP official-gazette type, matched to TipoVeiculoPublicacao by codigo.
 */
@Data
@EqualsAndHashCode(of = "id")
@Entity
@Immutable
@Table(name = "siscop.tipoorgaooficial")
public class SiscopTipoOrgaoOficial {

	@Id
	private Long id;

	/**
	 * The code compared with TipoVeiculoPublicacao, separate from the row id.
	 */
	private Long codigo;

	// Null for national types.
	@Length(max = 2)
	private String uf;

	@Length(max = 250)
	private String descricao;
}
