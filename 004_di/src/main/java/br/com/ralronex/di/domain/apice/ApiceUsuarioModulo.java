/*
 * Maps the apice.usuariomodulo link between an ApiceUsuario and an ApiceModulo, with prioritario
 * and novidades flags stored through BooleanToStringConverter. The key lives in a final embedded
 * pk, and the fluent with methods write into it. Only the two key parts have fluent setters; the
 * flags use the Lombok setters.
 */
package br.com.ralronex.di.domain.apice;

import br.com.ralronex.core.converter.BooleanToStringConverter;

import javax.persistence.Convert;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.validation.Valid;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;

/**
 * Equality rests on pk alone, so two links to the same user and module are equal.
 */
@Data
@EqualsAndHashCode(of = "pk")
@Entity
@Table(name = "apice.usuariomodulo")
@DynamicInsert
@DynamicUpdate
@Cache(usage= CacheConcurrencyStrategy.READ_WRITE, region = "ehcache")
public class ApiceUsuarioModulo {
    @EmbeddedId
    @Valid
    private final ApiceUsuarioModuloPK pk = new ApiceUsuarioModuloPK();

    @Convert(converter = BooleanToStringConverter.class)
    private Boolean prioritario;
    @Convert(converter = BooleanToStringConverter.class)
    private Boolean novidades;

    /**
     * Creates an empty link, sets usuario, then modulo.
     */
    public static ApiceUsuarioModulo of(ApiceUsuario usuario, ApiceModulo modulo){
        return new ApiceUsuarioModulo().withUsuario(usuario).withModulo(modulo);
    }

    public ApiceUsuarioModulo withModulo(ApiceModulo modulo){
        pk.setModulo(modulo);
        return this;
    }

    public ApiceUsuarioModulo withUsuario(ApiceUsuario usuario){
        pk.setUsuario(usuario);
        return this;
    }
}
