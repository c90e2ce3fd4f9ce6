/*
 * Maps a bidding modality to unico.tipolicitacao. It keeps its own codigo next to the accounting
 * code held in codigoContabilidade. Rows are second-level cached, written with only non-null or
 * changed columns, and compared by id alone.
 */
package br.com.ralronex.di.domain;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.metamodel.annotation.Caption;

import com.fasterxml.jackson.annotation.JsonIgnore;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;

/**
 * Bidding modality. codigoContabilidade is the id of the matching SISCOP modality.
 */
@Entity
@Table(name = "unico.tipolicitacao")
@DynamicInsert
@DynamicUpdate
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region = "ehcache")
@Getter
@Setter
@ToString
@EqualsAndHashCode(of = "id")
public class TipoLicitacao implements EloEntity<Long> {

	@Id
	@EloSequence
	@Caption("Id")
	private Long id;

	@Caption("Código")
	private Long codigo;

	@Caption("Descrição")
	@Column(length = 100)
	private String descricao;

	@Caption("Código Contabilidade")
	private Long codigoContabilidade;

	// Short name used by the SISCOP replication.
	@JsonIgnore
	public Long getCodContab() {
		// Returns the same field that the Lombok getter getCodigoContabilidade exposes.
		// @JsonIgnore stops Jackson from writing that value a second time under the codContab
		// property.
		return codigoContabilidade;
	}
}
