/*
 * JPA entity for aise.usuarioentidade that links a user to an entity, with a padrao flag stored
 * through BooleanToStringConverter. Its embedded key is created with the object and filled in
 * place by withUsuario and withEntidade. Equality and hashCode rest on that key.
 */
package br.com.ralronex.di.domain.aise;

import br.com.ralronex.core.converter.BooleanToStringConverter;

import javax.persistence.Convert;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.validation.Valid;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;

@Entity
@Table(name = "aise.usuarioentidade")
@DynamicInsert
@DynamicUpdate
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region = "ehcache")
@EqualsAndHashCode(of = "pk")
@ToString
public class AiseUsuarioEntidade {

    /**
     * Final and pre-built so the with-methods can set its parts directly. There is no setter, so
     * the key object itself is never replaced.
     */
    @EmbeddedId
    @Valid
    @Getter
    private final AiseUsuarioEntidadePK pk = new AiseUsuarioEntidadePK();
    /**
     * Converted to a string column by BooleanToStringConverter rather than stored as a native
     * boolean.
     */
    @Convert(converter = BooleanToStringConverter.class)
    @Getter
    @Setter
    private Boolean padrao;

    /**
     * Sets both key parts. Adding the result to usuario.getEntidades() lets the cascade on
     * AiseUsuario persist it, and the pk.usuario mapping links it back to that user.
     */
    public static AiseUsuarioEntidade of(AiseUsuario usuario, AiseEntidade entidade) {
        return new AiseUsuarioEntidade()
                .withUsuario(usuario)
                .withEntidade(entidade);
    }

    public AiseUsuarioEntidade withEntidade(AiseEntidade entidade) {
        pk.setEntidade(entidade);
        return this;
    }

    public AiseUsuarioEntidade withUsuario(AiseUsuario usuario) {
        pk.setUsuario(usuario);
        return this;
    }

    public AiseUsuarioEntidade withPadrao(Boolean padrao) {
        setPadrao(padrao);
        return this;
    }

}
