/*
 * Maps one row of table protocolo.unidadefederacao, keyed by a sigla of at most two characters and
 * holding a description of up to 50 characters. Hibernate keeps it in the READ_WRITE second-level
 * cache region "ehcache". With dynamic insert and update, the generated SQL covers only non-null
 * or changed columns. It is declared Replicable with UF and Long as type arguments.
 */
package br.com.ralronex.di.domain.protocolo;

import br.com.ralronex.di.domain.UF;
import br.com.ralronex.di.replicate.support.Replicable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.AccessLevel;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.FieldDefaults;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.validator.constraints.Length;

@Getter
@Setter
@Entity
@Table(name = "protocolo.unidadefederacao")
@DynamicInsert
@DynamicUpdate
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region = "ehcache")
@FieldDefaults(level = AccessLevel.PRIVATE)
@ToString
@EqualsAndHashCode(of = "sigla")
@NoArgsConstructor
public class ProtocoloUnidadeFederacao implements Replicable<UF, Long> {

    /**
     * The sigla is both the primary key and the only field used by equals and hashCode.
     */
    @Id
    @Length(max = 2)
    @Column(name = "unidadefederacao")
    String sigla;

    @Length(max = 50)
    String descricao;

    Long idUnico;

    public ProtocoloUnidadeFederacao(String sigla) {
        this.sigla = sigla;
    }

    /**
     * Changes the key on this same instance and returns it, which also changes its hash code; an
     * instance already held in a hash-based set will not be found after the call.
     */
    public ProtocoloUnidadeFederacao withSigla(String sigla) {
        this.sigla = sigla;
        return this;
    }

}
