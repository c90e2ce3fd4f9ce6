/*
 * Maps a row of the apice.unidadefederacao table as a second-level-cached JPA entity keyed by a
 * code of at most two characters, with an optional description of up to 50 characters and a Long
 * idUnico. It is declared Replicable with UF and Long as type arguments.
 */
package br.com.ralronex.di.domain.apice;

import br.com.ralronex.di.domain.UF;
import br.com.ralronex.di.replicate.support.Replicable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.validator.constraints.Length;

/**
 * Equality uses only sigla, so instances with the same code are equal whatever descricao or
 * idUnico hold.
 */
@Data
@EqualsAndHashCode(of = "sigla")
@NoArgsConstructor
@Entity
@Table(name = "apice.unidadefederacao")
@DynamicInsert
@DynamicUpdate
@Cache(usage= CacheConcurrencyStrategy.READ_WRITE, region = "ehcache")
public class ApiceUnidadeFederacao implements Replicable<UF, Long> {

    @Id
    @Length(max = 2)
    @Column(name = "unidadefederacao")
    @NotNull
    private String sigla;

    @Length(max = 50)
    private String descricao;

    private Long idUnico;

    public ApiceUnidadeFederacao(String sigla){
        this.sigla = sigla;
    }

    /**
     * Mutates the key in place and returns this for chaining, which also changes equals and
     * hashCode.
     */
    public ApiceUnidadeFederacao withSigla(String sigla){
        this.sigla = sigla;
        return this;
    }

}
