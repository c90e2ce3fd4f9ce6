/*
 * Links a user to an Entidade in unico.usuarioentidade and flags the link as principal or not,
 * with Envers audit revisions. A link is built with the static of factory, and withPrincipal sets
 * the flag fluently. Equality and hash code use id only.
 */
package br.com.ralronex.di.domain;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.converter.BooleanToStringConverter;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.metamodel.annotation.Caption;

import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.envers.Audited;

/**
 * Link user - entidade; the usuario column is owned by Usuario.entidades. One link per user is the
 * default entidade (principal).
 */
@Entity
@Table(name = "unico.usuarioentidade")
@DynamicInsert
@DynamicUpdate
@Audited
@Getter
@Setter
@ToString
@EqualsAndHashCode(of = "id")
public class UsuarioEntidade implements EloEntity<Long> {

	@Id
	@EloSequence(applyOnMerge = true)
	@Caption("Código")
	private Long id;

	@NotNull
	@ManyToOne
	@JoinColumn(name = "entidade")
	@Caption("Entidade")
	private Entidade entidade;

	/**
	 * Every new instance starts as FALSE, and the value is stored through
	 * BooleanToStringConverter.
	 */
	@Caption("Principal")
	@Convert(converter = BooleanToStringConverter.class)
	private Boolean principal = Boolean.FALSE;

	public static UsuarioEntidade of(Entidade entidade) {
		// Leaves id null and principal at its FALSE default. While their ids are null, all links
		// built here compare equal, so adding several of them to a HashSet keeps only one.
		final UsuarioEntidade usuarioEntidade = new UsuarioEntidade();
		usuarioEntidade.setEntidade(entidade);
		return usuarioEntidade;
	}

	/**
	 * Accepts TRUE, FALSE or null and returns this instance for chaining.
	 */
	public UsuarioEntidade withPrincipal(Boolean principal) {
		this.principal = principal;
		return this;
	}
}
