/*
 * Composite key of ApiceUsuarioEntidade, holding two required many-to-one references whose join
 * columns use JPA default names. Lombok's equals and hashCode compare both references.
 */
package br.com.ralronex.di.domain.apice;

import java.io.Serializable;

import javax.persistence.Embeddable;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
@Embeddable
public class ApiceUsuarioEntidadePK implements Serializable {
    private static final long serialVersionUID = 1L;

    @ManyToOne
    @JoinColumn
    @NotNull
    private ApiceUsuario usuario;
    @ManyToOne
    @JoinColumn
    @NotNull
    private ApiceEntidade entidade;
}
