/*
 * Composite key of ApiceUsuarioModulo made of two required many-to-one references, modulo and
 * usuario.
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
public class ApiceUsuarioModuloPK implements Serializable {
    private static final long serialVersionUID = 1L;

    @NotNull
    @JoinColumn
    @ManyToOne
    private ApiceModulo modulo;
    @NotNull
    @JoinColumn
    @ManyToOne
    private ApiceUsuario usuario;

    /**
     * Static accessor for serialVersionUID; it returns the constant 1L.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
