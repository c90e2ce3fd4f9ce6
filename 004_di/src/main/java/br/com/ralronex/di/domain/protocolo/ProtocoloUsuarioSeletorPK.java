/*
 * Embeddable composite key made of three required many-to-one references. It is Serializable, as
 * JPA requires of composite identifiers, and Lombok @Data gives it equals and hashCode over all
 * three references.
 */
package br.com.ralronex.di.domain.protocolo;

import java.io.Serializable;

import javax.persistence.Embeddable;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
@Embeddable
public class ProtocoloUsuarioSeletorPK implements Serializable {

    private static final long serialVersionUID = 1L;

    @NotNull
    @ManyToOne
    @JoinColumn
    private ProtocoloSeletor seletor;

    @NotNull
    @ManyToOne
    @JoinColumn
    private ProtocoloModulo modulo;

    @NotNull
    @ManyToOne
    @JoinColumn
    private ProtocoloUsuario usuario;

}
