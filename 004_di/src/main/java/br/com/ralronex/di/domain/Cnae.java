/*
 * Maps an economic activity classification row in unico.cnae, with audit history and a read-write
 * second-level cache. It carries a unique code, a description, a risk grade, MEI and SNA
 * situations, a calculation base value and a validity start, all reached through plain getters and
 * setters. Equality rests on id alone, while hashString rests on the code alone.
 */
package br.com.ralronex.di.domain;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.metamodel.annotation.Caption;
import br.com.ralronex.di.domain.support.EloDomain;
import br.com.ralronex.di.replicate.support.ReplicatorFacade;

import java.math.BigDecimal;
import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.validation.constraints.NotEmpty;

import lombok.EqualsAndHashCode;
import lombok.ToString;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.envers.Audited;
import org.hibernate.validator.constraints.Length;

@Entity
@Table(name = "unico.cnae")
@DynamicInsert
@DynamicUpdate
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region = "ehcache")
@Audited
@EqualsAndHashCode(onlyExplicitlyIncluded = true, callSuper = false)
@ToString
public class Cnae extends EloDomain<Long> {

    @EqualsAndHashCode.Include
    @Id
    @EloSequence
    @Caption("Código")
    private Long id;

    /**
     * Unique in the column and the only input to hashString. Changing it changes that hash, while
     * edits to other fields do not.
     */
    @NotEmpty
    @Length(max = 250)
    @Caption("Código Cnae")
    @Column(unique = true)
    private String codigo;

    @NotEmpty
    @Length(max = 250)
    @Caption("Descrição")
    private String descricao;

    /**
     * Starts as false on new instances; calling the setter with null replaces it with null.
     */
    @Caption("Admite Movimento")
    private Boolean admiteMovimento = Boolean.FALSE;

    @Caption("Grau de Risco")
    @Length(max = 1)
    private String grauRisco;

    /**
     * The column is one character wide, the same width as each CnaeSituacao code.
     */
    @Caption("Situação MEI")
    @Column(length = 1)
    private CnaeSituacao situacaoMei;

    @Caption("Grau de Risco")
    @Column(length = 1)
    private CnaeSituacao situacaoSna;

    @Caption("Valor Base de Cálculo")
    private BigDecimal valorBaseCalculo;

    @Caption("Inicio Validade")
    private LocalDate inicioValidade;

    /**
     * Kept as a raw Long rather than an entity relation, and it has no caption.
     */
    private Long classificacaoAtividade;

    /**
     * Overrides the EloDomain id accessors so that they read and write this class's own id field.
     */
    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getCodigo() {
        return codigo;
    }

    public Boolean getAdmiteMovimento() {
        return admiteMovimento;
    }

    public void setAdmiteMovimento(Boolean admiteMovimento) {
        this.admiteMovimento = admiteMovimento;
    }

    /**
     * Returns the ReplicatorFacade hash of codigo, passing a null code to that call unchanged.
     */
    @Override
    public String hashString() {
        return ReplicatorFacade.hashCodeString(codigo);
    }


    public String getGrauRisco() {
        return grauRisco;
    }

    public void setGrauRisco(String grauRisco) {
        this.grauRisco = grauRisco;
    }

    public CnaeSituacao getSituacaoMei() {
        return situacaoMei;
    }

    public void setSituacaoMei(CnaeSituacao situacaoMei) {
        this.situacaoMei = situacaoMei;
    }

    public CnaeSituacao getSituacaoSna() {
        return situacaoSna;
    }

    public void setSituacaoSna(CnaeSituacao situacaoSna) {
        this.situacaoSna = situacaoSna;
    }

    public BigDecimal getValorBaseCalculo() {
        return valorBaseCalculo;
    }

    public void setValorBaseCalculo(BigDecimal valorBaseCalculo) {
        this.valorBaseCalculo = valorBaseCalculo;
    }

    public LocalDate getInicioValidade() {
        return inicioValidade;
    }

    public void setInicioValidade(LocalDate inicioValidade) {
        this.inicioValidade = inicioValidade;
    }

    public Long getClassificacaoAtividade() {
        return classificacaoAtividade;
    }

    public void setClassificacaoAtividade(Long classificacaoAtividade) {
        this.classificacaoAtividade = classificacaoAtividade;
    }
}
