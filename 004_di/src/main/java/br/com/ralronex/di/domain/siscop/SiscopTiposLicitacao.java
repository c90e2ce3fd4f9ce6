/*
 * Read-only mapping of siscop.tiposlicitacao. Because of @Immutable, Hibernate ignores changes to
 * loaded rows, and equality uses only the id.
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
 * SISCOP bidding modality; its id is TipoLicitacao.codigoContabilidade.
 */
@Data
@EqualsAndHashCode(of = "id")
@Entity
@Immutable
@Table(name = "siscop.tiposlicitacao")
public class SiscopTiposLicitacao {

	@Id
	private Long id;

	@Length(max = 250)
	private String descricao;
}
