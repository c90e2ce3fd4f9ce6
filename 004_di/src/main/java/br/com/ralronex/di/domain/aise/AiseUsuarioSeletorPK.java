/*
 * Serializable composite key of an entity, a selector and a user, all required, with equality over
 * all three.
 */
package br.com.ralronex.di.domain.aise;

import java.io.Serializable;

import javax.persistence.Embeddable;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.validation.constraints.NotNull;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * The entity reference is left out of toString, so printing the key does not follow that
 * association.
 */
@Getter
@Setter
@EqualsAndHashCode
@ToString(exclude = "entidade")
@Embeddable
public class AiseUsuarioSeletorPK implements Serializable{
	
	private static final long serialVersionUID = 1L;

	@NotNull
	@JoinColumn
	@ManyToOne		
	private AiseEntidade entidade;

	/**
	 * The selector needs both join columns, modulo and seletor, which point at the same-named
	 * columns on the selector side.
	 */
	@NotNull
	@JoinColumns(
    {
        @JoinColumn(name="modulo", referencedColumnName="modulo"),
        @JoinColumn(name="seletor", referencedColumnName="seletor")
    })
	@ManyToOne
	private AiseSeletor seletor;

	@NotNull
	@JoinColumn
	@ManyToOne
	private AiseUsuario usuario;

}
