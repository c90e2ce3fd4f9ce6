/*
 * Bank entity in unico.banco, audited and kept in the second-level cache, that plugs into
 * replication and event publishing through EloDomain and EntityPublisher. hashString gives the
 * replicator a key that merges rows coming from different sources, and convertToEvent copies id,
 * codigo and descricao into a new BancoDTO for publishing.
 */
package br.com.ralronex.di.domain;

import static br.com.ralronex.di.replicate.support.ReplicatorFacade.hashCodeLong;
import static br.com.ralronex.di.replicate.support.ReplicatorFacade.hashCodeString;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.metamodel.annotation.Caption;
import br.com.ralronex.di.domain.support.EloDomain;
import br.com.ralronex.di.domain.support.EntityPublisher;
import br.com.ralronex.unico.client.dto.BancoDTO;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.validation.constraints.NotEmpty;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.envers.Audited;
import org.hibernate.validator.constraints.Length;

@Entity
@Table(name = "unico.banco")
@DynamicInsert
@DynamicUpdate
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region = "ehcache")
@Audited
@Getter
@Setter
@ToString
@EqualsAndHashCode(of = "id", callSuper = false)
public class Banco extends EloDomain<Long> implements EntityPublisher<BancoDTO, Long> {

	/**
	 * Equality and hashCode use only this id, so two unsaved banks, both with a null id, compare
	 * equal.
	 */
	@Id
	@EloSequence
	@Caption("Código")
	private Long id;

	// Bank number (001, 104, 237...).
	@Caption("Número")
	private Long codigo;

	@NotEmpty
	@Length(max = 100)
	@Caption("Descrição")
	private String descricao;

	/**
	 * Overrides the inherited fluent id setter and returns this, so an id-only reference can be
	 * built in one expression.
	 */
	@Override
	public Banco withId(Long id) {
		this.id = id;
		return this;
	}

	// The same bank number coming from several legacy systems is one bank; without a number the
	// description decides.
	@Override
	public String hashString() {
		// Example: codigo 237 hashes as hashCodeLong(237) whatever the description says; with
		// codigo null and descricao "X" the key is hashCodeString("X").
		return getCodigo() == null ? hashCodeString(getDescricao()) : hashCodeLong(getCodigo());
	}

	@Override
	public BancoDTO convertToEvent() {
		// Only these three fields reach the event, and each call builds a new DTO.
		final BancoDTO dto = new BancoDTO();
		dto.setId(this.id);
		dto.setCodigo(this.codigo);
		dto.setDescricao(this.descricao);
		return dto;
	}
}
