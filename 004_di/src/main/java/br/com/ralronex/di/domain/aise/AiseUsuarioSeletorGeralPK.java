/*
 * Serializable composite key linking a user to a selector, with both references required and
 * equality covering both.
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

@Getter
@Setter
@EqualsAndHashCode
@ToString
@Embeddable
public class AiseUsuarioSeletorGeralPK implements Serializable{
	
	private static final long serialVersionUID = 1L;

	/**
	 * The selector is joined through two columns, modulo and seletor, each matched to the column
	 * of the same name on the selector side, so a single-column join would not identify it.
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
