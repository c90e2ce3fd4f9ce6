/*
 * Maps one row of aise.usuarioseletor: a composite key plus five Boolean flags, each stored
 * through BooleanToStringConverter.
 */
package br.com.ralronex.di.domain.aise;

import br.com.ralronex.core.converter.BooleanToStringConverter;

import javax.persistence.Convert;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.validation.Valid;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Permissions and favourite flag of an AISE user on a selector ('S'/'N' columns).
 */
@Data
@EqualsAndHashCode(of = "id")
@Entity
@Table(name = "aise.usuarioseletor")
public class AiseUsuarioSeletor {

	/**
	 * Starts as an empty key that callers fill in; equality and hashCode use only this key, so two
	 * rows with the same key are equal whatever their flags hold.
	 */
	@EmbeddedId
	@Valid
	private AiseUsuarioSeletorPK id = new AiseUsuarioSeletorPK();

	@Convert(converter = BooleanToStringConverter.class)
	private Boolean favorito;

	@Convert(converter = BooleanToStringConverter.class)
	private Boolean inserir;

	@Convert(converter = BooleanToStringConverter.class)
	private Boolean alterar;

	@Convert(converter = BooleanToStringConverter.class)
	private Boolean excluir;

	@Convert(converter = BooleanToStringConverter.class)
	private Boolean funcaoEspecial;
}
