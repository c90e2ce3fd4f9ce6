/*
 * Cached, audited lookup table of change kinds, holding only an id and a required description of
 * up to 100 characters.
 */
package br.com.ralronex.di.domain;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.metamodel.annotation.Caption;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.validation.constraints.NotBlank;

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

/**
 * Kind of change one act makes to another (altera, revoga...).
 */
@Entity
@Table(name = "unico.leiato_tipoalteracao")
@DynamicInsert
@DynamicUpdate
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region = "ehcache")
@Audited
@Getter
@Setter
@ToString
@EqualsAndHashCode(of = "id")
public class LeiAtoTipoAlteracao implements EloEntity<Long> {

	/**
	 * Equality and hashCode compare only the id, so two unsaved entries with null ids are equal.
	 */
	@Id
	@EloSequence
	@Caption("Código")
	private Long id;

	/**
	 * NotBlank rejects null, empty and whitespace-only values, and Length caps the value at 100
	 * characters.
	 */
	@NotBlank
	@Length(max = 100)
	@Caption("Descrição")
	private String descricao;
}
