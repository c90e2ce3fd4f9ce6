/*
 * Maps the apice.usuarioentidade link between an ApiceUsuario and an ApiceEntidade, plus a padrao
 * flag stored through BooleanToStringConverter. Instances are built fluently, for example
 * of(usuario, entidade).withPadrao(true), with every key change going into the embedded pk object.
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

@Data
@EqualsAndHashCode(of = "pk")
@Entity
@Table(name = "apice.usuarioentidade")
@DynamicInsert
@DynamicUpdate
@Cache(usage= CacheConcurrencyStrategy.READ_WRITE, region = "ehcache")
public class ApiceUsuarioEntidade {
    /**
     * Final and created eagerly, so pk is never null and Lombok generates no setter; the with
     * methods fill it instead.
     */
    @EmbeddedId
    @Valid
    private final ApiceUsuarioEntidadePK pk = new ApiceUsuarioEntidadePK();

    @Convert(converter = BooleanToStringConverter.class)
    private Boolean padrao;

    /**
     * Sets usuario first, then entidade, and returns the new link.
     */
    public static ApiceUsuarioEntidade of(ApiceUsuario usuario, ApiceEntidade entidade){
        return new ApiceUsuarioEntidade().withUsuario(usuario).withEntidade(entidade);
    }

    public ApiceUsuarioEntidade withEntidade(ApiceEntidade entidade){
        pk.setEntidade(entidade);
        return this;
    }

    public ApiceUsuarioEntidade withUsuario(ApiceUsuario usuario){
        pk.setUsuario(usuario);
        return this;
    }

    public ApiceUsuarioEntidade withPadrao(Boolean padrao){
        setPadrao(padrao);
        return this;
    }
}
