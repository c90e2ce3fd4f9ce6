/*
 * Composite key for SiscopUsuarioSeletor, pairing a required user reference with a required
 * seletor reference; equals and hashCode cover both.
 */
package br.com.ralronex.di.domain.siscop;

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

@Embeddable
@Getter
@Setter
@EqualsAndHashCode
@ToString
public class SiscopUsuarioSeletorPK implements Serializable {

	private static final long serialVersionUID = 1L;

	@NotNull
	@JoinColumn
	@ManyToOne
	private SiscopUsuario usuario;

	/**
	 * The seletor is joined through two columns, modulo and programa, each matching the column of
	 * the same name on the seletor side, so both must be set together.
	 */
	@NotNull
	@JoinColumns(
	    {
	        @JoinColumn(name = "modulo", referencedColumnName = "modulo"),
            @JoinColumn(name = "programa", referencedColumnName = "programa")
	    }
	)
    @ManyToOne
	private SiscopSeletor seletor;

}
