/*
 * Maps a row of aise.cnae as a cached JPA entity replicated as Cnae keyed by Long, with
 * descriptive, classification and validity fields. Its own getIdUnico and setIdUnico implement the
 * Replicable contract explicitly.
 */
package br.com.ralronex.di.domain.aise;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.di.domain.Cnae;
import br.com.ralronex.di.replicate.support.Replicable;

import java.math.BigDecimal;
import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.validator.constraints.Length;

@Entity
@Table(name = "aise.cnae")
@DynamicInsert
@DynamicUpdate
@Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE, region = "ehcache")
@Data
@ToString
@EqualsAndHashCode(of = "id")
public class AiseCnae implements Replicable<Cnae, Long> {

    /**
     * The numeric id, stored in column cnae, is the key and the only field used by equals and
     * hashCode; codigo below is a separate text field.
     */
    @Id
    @EloSequence
    @Column(name = "cnae")
    private Long id;

    @Column(length = 250)
    @Length(max = 250)
    private String descricao;

    @Column(length = 20)
    @Length(max = 20)
    private String codigo;

    /**
     * Stored in column movsn with no converter, unlike the flags in AiseCidade, so its stored form
     * is the persistence provider's default.
     */
    @Column(name = "movsn")
    private Boolean admiteMovimento;

    @Column(length = 1)
    @Length(max = 1)
    private String situacaoMei;
    
    @Column(length = 1)
    @Length(max = 1)
    private String situacaoSna;
    
    @Column(length = 1)
    @Length(max = 1)
    private String grauRisco;
    
    private BigDecimal valorBaseCalculo;
    
    private Long classificacaoAtividade;
    
    private LocalDate inicioValidade;
    
    private Long idUnico;

    @Override
    public void setIdUnico(Long idUnico) {
        this.idUnico = idUnico;
    }

    @Override
    public Long getIdUnico() {
        return idUnico;
    }
}
