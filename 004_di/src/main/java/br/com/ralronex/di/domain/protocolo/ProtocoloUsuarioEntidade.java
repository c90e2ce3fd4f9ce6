/*
 * Link entity for protocolo.usuario_entidade, joining one ProtocoloUsuario to one
 * ProtocoloEntidade through an embedded composite key. The static of builds the key, and
 * withPadrao marks the link. Equality and hashing come from the key alone. Adding a link to
 * ProtocoloUsuario.getEntidades() lets the user's cascade persist it.
 */
package br.com.ralronex.di.domain.protocolo;

import br.com.ralronex.core.converter.BooleanToStringConverter;

import javax.persistence.Convert;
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
@Table(name = "protocolo.usuario_entidade")
@DynamicInsert
@DynamicUpdate
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region = "ehcache")
@FieldDefaults(level = AccessLevel.PRIVATE)
@ToString
@EqualsAndHashCode(of = "pk")
public class ProtocoloUsuarioEntidade {

    /**
     * Created together with the entity and never replaced; the with methods fill its two
     * references in place. Set both before adding the link to a HashSet, because the hash code
     * depends on them.
     */
    @Valid
    @EmbeddedId
    @Getter
    final ProtocoloUsuarioEntidadePK pk = new ProtocoloUsuarioEntidadePK();

    /**
     * Persisted through BooleanToStringConverter, so the column holds text rather than a boolean
     * type.
     */
    @Setter
    @Convert(converter = BooleanToStringConverter.class)
    Boolean padrao;

    /**
     * Fills usuario and then entidade, so the key has both references set before anyone hashes the
     * link.
     */
    public static ProtocoloUsuarioEntidade of(ProtocoloUsuario usuario, ProtocoloEntidade entidade) {
        return new ProtocoloUsuarioEntidade().withUsuario(usuario).withEntidade(entidade);
    }

    public ProtocoloUsuarioEntidade withEntidade(ProtocoloEntidade entidade) {
        pk.setEntidade(entidade);
        return this;
    }

    public ProtocoloUsuarioEntidade withUsuario(ProtocoloUsuario usuario) {
        pk.setUsuario(usuario);
        return this;
    }

    /**
     * Fluent wrapper over setPadrao that returns this link.
     */
    public ProtocoloUsuarioEntidade withPadrao(Boolean padrao) {
        setPadrao(padrao);
        return this;
    }

}
