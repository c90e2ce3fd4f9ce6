/*
 * Embeddable composite key of a user and an entity, both required many-to-one joins. Lombok
 * equality over both fields gives one key per user-entity pair.
 */
package br.com.ralronex.di.domain.aise;

import java.io.Serializable;

import javax.persistence.Embeddable;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.validation.constraints.NotNull;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Embeddable
@EqualsAndHashCode
@ToString
public class AiseUsuarioEntidadePK implements Serializable {

    private static final long serialVersionUID = 1L;

    @ManyToOne
    @JoinColumn
    @NotNull
    @Getter
    @Setter
    private AiseUsuario usuario;
    @ManyToOne
    @JoinColumn
    @NotNull
    @Getter
    @Setter
    private AiseEntidade entidade;

    /**
     * Static accessor that returns the serialization version constant, 1L.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

}
