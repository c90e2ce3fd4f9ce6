/*
 * Composite key embedded in ProtocoloUsuarioModulo, made of non-null many-to-one references to a
 * user and a modulo. Its equals and hashCode compare both references, and it is Serializable, as
 * JPA requires.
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
public class ProtocoloUsuarioModuloPK implements Serializable {

    /**
     * Fixed at 1 for serialization compatibility.
     */
    private static final long serialVersionUID = 1L;

    @NotNull
    @ManyToOne
    @JoinColumn
    private ProtocoloUsuario usuario;

    @NotNull
    @ManyToOne
    @JoinColumn
    private ProtocoloModulo modulo;

}
