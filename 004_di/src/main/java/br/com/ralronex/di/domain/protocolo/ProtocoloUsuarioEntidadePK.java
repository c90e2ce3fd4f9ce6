/*
 * Composite key embedded in ProtocoloUsuarioEntidade, made of many-to-one references to a user and
 * an entidade. Its equals and hashCode cover both references. It is Serializable, as JPA requires
 * of identifier classes, and both parts must be non-null to pass validation.
 */
package br.com.ralronex.di.domain.protocolo;

import java.io.Serializable;

import javax.persistence.Embeddable;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.validation.constraints.NotNull;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@Embeddable
@ToString
@EqualsAndHashCode
public class ProtocoloUsuarioEntidadePK implements Serializable {

    private static final long serialVersionUID = 1L;

    @NotNull
    @ManyToOne
    @JoinColumn
    private ProtocoloUsuario usuario;

    @NotNull
    @ManyToOne
    @JoinColumn
    private ProtocoloEntidade entidade;

    /**
     * Static accessor that returns the serialization version, which is 1.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

}
