package br.com.ralronex.di.domain.siscop;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.hibernate.annotations.Immutable;
import org.hibernate.validator.constraints.Length;

/**
 * SISCOP law scope, matched to TipoLeiEscopo by codigo.
 */
@Data
@EqualsAndHashCode(of = "id")
@Entity
@Immutable
@Table(name = "siscop.tipoescopo")
public class SiscopTipoEscopo {

	@Id
	private Long id;

	private Long codigo;

	// Scope table version; the replication uses version 1.
	private Long versao;

	@Length(max = 250)
	private String descricao;
}
