/*
 * Composite key for SiscopUsuarioEntidade made of two required many-to-one references; @Data
 * derives equals and hashCode from both, and JPA requires embedded ids to be Serializable.
 */
package br.com.ralronex.di.domain.siscop;

import java.io.Serializable;

import javax.persistence.Embeddable;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.validation.constraints.NotNull;

import lombok.Data;

@Embeddable
@Data
public class SiscopUsuarioEntidadePK implements Serializable {

    private static final long serialVersionUID = 1L;

    @ManyToOne
    @JoinColumn
    @NotNull
    private SiscopUsuario usuario;

    @ManyToOne
    @JoinColumn
    @NotNull
    private SiscopEntidade entidade;

}
