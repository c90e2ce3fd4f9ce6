/*
 * Links a user to a Modulo in unico.usuariomodulo and flags the link as principal or not, with
 * Envers audit revisions. A link is built with the static of factory, and withPrincipal then sets
 * the flag fluently. Equality and hash code use id alone.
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
 * Link user - module (columns id, usuario, modulo, principal); the usuario column is owned by
 * Usuario.modulos.
 */
@Entity
@Table(name = "unico.usuariomodulo")
@DynamicInsert
@DynamicUpdate
@Audited
@Getter
@Setter
@ToString
@EqualsAndHashCode(of = "id")
public class UsuarioModulo implements EloEntity<Long> {

	@Id
	@EloSequence(applyOnMerge = true)
	@Caption("Código")
	private Long id;

	@NotNull
	@ManyToOne
	@JoinColumn(name = "modulo")
	@Caption("Módulo")
	private Modulo modulo;

	/**
	 * New instances start as FALSE, and the column value goes through BooleanToStringConverter.
	 */
	@Caption("Principal")
	@Convert(converter = BooleanToStringConverter.class)
	private Boolean principal = Boolean.FALSE;

	public static UsuarioModulo of(Modulo modulo) {
		// Sets only the module and leaves id null. Until ids are assigned, every link made here
		// equals every other one, so a HashSet keeps just one of them.
		final UsuarioModulo usuarioModulo = new UsuarioModulo();
		usuarioModulo.setModulo(modulo);
		return usuarioModulo;
	}

	/**
	 * Takes TRUE, FALSE or null and returns this same instance.
	 */
	public UsuarioModulo withPrincipal(Boolean principal) {
		this.principal = principal;
		return this;
	}
}
