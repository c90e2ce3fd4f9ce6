/*
 * Maps the link between a SiscopUsuario and a SiscopEntidade as a JPA entity keyed by both, plus a
 * padrao flag. The static of factory and the with methods write into the embedded key in place and
 * return the same instance, so calls can be chained. Hibernate writes only non-null columns on
 * insert and changed columns on update, and caches rows in the read-write ehcache region.
 */
package br.com.ralronex.di.domain.siscop;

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

@Getter
@Setter
@EqualsAndHashCode(of = "pk")
@ToString
@Entity
@Table(name = "siscop.usuario_entidade")
@DynamicInsert
@DynamicUpdate
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region = "ehcache")
public class SiscopUsuarioEntidade {

    /**
     * Final and created with the object so the with methods never meet a null key; equals and
     * hashCode use only this key, so two links with equal key parts compare equal whatever padrao
     * holds.
     */
    @EmbeddedId
    @Valid
    private final SiscopUsuarioEntidadePK pk = new SiscopUsuarioEntidadePK();

    /**
     * Persisted through BooleanToStringConverter, so the column holds a string form of the flag.
     */
    @Convert(converter = BooleanToStringConverter.class)
    private Boolean padrao;

    public static SiscopUsuarioEntidade of(final SiscopUsuario usuario, final SiscopEntidade entidade) {
        return new SiscopUsuarioEntidade()
                .withUsuario(usuario)
                .withEntidade(entidade);
    }

    public SiscopUsuarioEntidade withEntidade(final SiscopEntidade entidade) {
        pk.setEntidade(entidade);
        return this;
    }

    public SiscopUsuarioEntidade withUsuario(final SiscopUsuario usuario) {
        pk.setUsuario(usuario);
        return this;
    }

    public SiscopUsuarioEntidade withPadrao(final Boolean padrao) {
        setPadrao(padrao);
        return this;
    }


}
