/*
 * Composite key of ApiceUsuarioSeletor that pairs a required user with a required selector.
 */
package br.com.ralronex.di.domain.apice;

import java.io.Serializable;

import javax.persistence.Embeddable;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
@Embeddable
public class ApiceUsuarioSeletorPK implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The selector is reached through two columns, modulo and seletor, which match the referenced
     * columns of the same names, so both must be set for the join.
     */
    @NotNull
    @JoinColumns({
        @JoinColumn(name = "modulo", referencedColumnName = "modulo"),
        @JoinColumn(name = "seletor", referencedColumnName = "seletor")
    })
    @ManyToOne
    private ApiceSeletor seletor;
    @NotNull
    @ManyToOne
    @JoinColumn
    private ApiceUsuario usuario;
}
