/*
 * Entity for apice.clramoatividade that holds a business-activity code and its description. It
 * implements Replicable<RamoAtividade, Long> through the idUnico accessors. Instances are cached
 * in Hibernate's second-level cache and compare by codigo alone. Fluent with-methods let callers
 * build or patch an instance in one expression.
 */
package br.com.ralronex.di.domain.apice;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.di.domain.RamoAtividade;
import br.com.ralronex.di.replicate.support.Replicable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import lombok.EqualsAndHashCode;
import lombok.ToString;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.validator.constraints.Length;

@Entity
@Table(name = "apice.clramoatividade")
@DynamicInsert
@DynamicUpdate
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region = "ehcache")
@ToString
@EqualsAndHashCode(of = "codigo")
public class ApiceRamoAtividade implements Replicable<RamoAtividade, Long> {

    /**
     * Primary key stored in column ramoatividade and assigned through EloSequence rather than a
     * JPA generator.
     */
    @Id
    @EloSequence
    @Column(name = "ramoatividade")
    private Long codigo;

    /**
     * Required, up to 500 characters, checked by bean validation before persisting.
     */
    @NotNull
    @Length(max = 500)
    private String descricao;

    private Long idUnico;

    public ApiceRamoAtividade() {
    }

    public ApiceRamoAtividade(Long codigo) {
        this.codigo = codigo;
    }

    public Long getCodigo() {
        return codigo;
    }

    public void setCodigo(Long codigo) {
        this.codigo = codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    /**
     * Replicable accessors only store and return the value; nothing in this class derives it.
     */
    @Override
    public Long getIdUnico() {
        return idUnico;
    }

    @Override
    public void setIdUnico(Long idUnico) {
        this.idUnico = idUnico;
    }

    /**
     * Each with-method mutates this instance and returns it. For example, new
     * ApiceRamoAtividade().withCodigo(5L).withDescricao("x") yields one populated object.
     */
    public ApiceRamoAtividade withCodigo(Long codigo) {
        this.codigo = codigo;
        return this;
    }

    public ApiceRamoAtividade withIdUnico(Long idUnico) {
        this.idUnico = idUnico;
        return this;
    }

    public ApiceRamoAtividade withDescricao(String descricao) {
        this.descricao = descricao;
        return this;
    }

}
