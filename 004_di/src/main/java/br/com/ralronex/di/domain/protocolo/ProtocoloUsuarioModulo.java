/*
 * Link entity for protocolo.usrxmod, joining one ProtocoloUsuario to one ProtocoloModulo through
 * an embedded composite key. The static of and the with methods fill that key. Equality and
 * hashing come from the key alone. The entity is cached READ_WRITE in region "ehcache".
 */
package br.com.ralronex.di.domain.protocolo;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.validation.Valid;

import lombok.AccessLevel;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.FieldDefaults;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;

@Getter
@Entity
@Table(name = "protocolo.usrxmod")
@DynamicInsert
@DynamicUpdate
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region = "ehcache")
@FieldDefaults(level = AccessLevel.PRIVATE)
@ToString
@EqualsAndHashCode(of = "pk")
public class ProtocoloUsuarioModulo {

    /**
     * Final and created up front, so the with methods only change its references; set both before
     * putting the link into a HashSet.
     */
    @Valid
    @EmbeddedId
    @Getter
    final ProtocoloUsuarioModuloPK pk = new ProtocoloUsuarioModuloPK();

    /**
     * Unlike padrao in the entidade link, no converter is declared here, so the default boolean
     * mapping applies.
     */
    @Setter
    Boolean prioritario;

    /**
     * Sets usuario first, then modulo, and returns the finished link.
     */
    public static ProtocoloUsuarioModulo of(ProtocoloUsuario usuario, ProtocoloModulo modulo) {
        return new ProtocoloUsuarioModulo().withUsuario(usuario).withModulo(modulo);
    }

    public ProtocoloUsuarioModulo withModulo(ProtocoloModulo modulo) {
        pk.setModulo(modulo);
        return this;
    }

    public ProtocoloUsuarioModulo withUsuario(ProtocoloUsuario usuario) {
        pk.setUsuario(usuario);
        return this;
    }

}
