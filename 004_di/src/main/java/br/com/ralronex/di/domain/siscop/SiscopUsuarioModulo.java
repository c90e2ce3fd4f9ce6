/*
 * Maps the link between a SiscopUsuario and a SiscopModulo as a JPA entity keyed by the pair, with
 * a priority flag, a last-access time and a root string. Instances are built through of or the
 * with methods, which fill the embedded key in place and return the same object for chaining.
 * Hibernate writes only non-null columns on insert and changed columns on update, and caches rows
 * in the read-write ehcache region.
 */
package br.com.ralronex.di.domain.siscop;

import java.io.Serializable;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.validator.constraints.Length;

@Getter
@Setter
@EqualsAndHashCode(of = "pk")
@ToString
@Entity
@Table(name = "siscop.usrxmod")
@DynamicInsert
@DynamicUpdate
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region = "ehcache")
public class SiscopUsuarioModulo {

    /**
     * Final and initialised at construction so withUsuario and withModulo can always write into
     * it; equality and hash use only this key.
     */
    @EmbeddedId
    @Valid
    private final SiscopUsuarioModuloPK pk = new SiscopUsuarioModuloPK();

    private Boolean prioritario;

    private LocalDateTime ultimoAcesso;

    /**
     * Capped at 20 characters both in the column definition and by bean validation, so a
     * 21-character value fails validation before the database sees it.
     */
    @Column(length = 20)
    @Length(max = 20)
    private String root;

    public static SiscopUsuarioModulo of(final SiscopUsuario usuario, final SiscopModulo modulo) {
        return new SiscopUsuarioModulo()
                .withUsuario(usuario)
                .withModulo(modulo);
    }

    public SiscopUsuarioModulo withModulo(final SiscopModulo modulo) {
        pk.setModulo(modulo);
        return this;
    }

    public SiscopUsuarioModulo withUsuario(final SiscopUsuario usuario) {
        pk.setUsuario(usuario);
        return this;
    }

    public SiscopUsuarioModulo withPrioritario(final Boolean prioritario) {
        setPrioritario(prioritario);
        return this;
    }

    @Embeddable
    @Data
    public static class SiscopUsuarioModuloPK implements Serializable {

        private static final long serialVersionUID = 1L;

        @ManyToOne
        @JoinColumn
        @NotNull
        private SiscopUsuario usuario;

        @ManyToOne
        @JoinColumn
        @NotNull
        private SiscopModulo modulo;

    }

}
