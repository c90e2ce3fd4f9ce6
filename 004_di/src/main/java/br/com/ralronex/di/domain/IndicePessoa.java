/*
 * Stores one set of balance-sheet figures and a solvency index for a Pessoa. JPA maps it to
 * unico.indicepessoa, and Envers keeps a revision history of every change. Lombok generates
 * accessors and toString, and equality uses id alone. Hibernate's dynamic insert and update put
 * only non-null or changed columns in the SQL.
 */
package br.com.ralronex.di.domain;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.metamodel.annotation.Caption;
import br.com.ralronex.core.metamodel.annotation.ToModel;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.math.BigDecimal;
import java.time.LocalDate;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.envers.Audited;
import org.hibernate.validator.constraints.Length;

@Getter
@EqualsAndHashCode(of = {"id"})
@ToString
@Entity
@lombok.Setter
@Table(name = "unico.indicepessoa")
@DynamicUpdate
@DynamicInsert
@Audited
public class IndicePessoa implements EloEntity<Long> {
    @Id
    @EloSequence(applyOnMerge = true)
    @Caption("Código")
    private Long id;

    // Jackson leaves this out of JSON, and optional=false makes the owning Pessoa mandatory for
    // JPA.
    @JsonIgnore
    @ManyToOne(optional = false)
    @ToModel(of = {"id", "nome", "tipoPessoa", "cnpjCpf"})
    private Pessoa pessoa;

    // Defaults to the day the object is built, so a new row passes NotNull without this being set.
    @NotNull
    @Caption("Data Cadastro")
    private LocalDate dataCadastro = LocalDate.now();

    @Caption("Ano")
    private Long ano;

    @Caption("Ativo Circulante")
    private BigDecimal ativoCirculante;

    @Caption("Ativo Não Circulante")
    private BigDecimal ativoNaoCirculante;

    @Caption("Ativo Total")
    private BigDecimal ativoTotal;

    @Caption("Patrimônio Líquido")
    private BigDecimal patrimonioLiquido;

    @Caption("Passivo Circulante")
    private BigDecimal passivoCirculante;

    @Caption("Passivo Não Circulante")
    private BigDecimal passivoNaoCirculante;

    // Stored as given; nothing here computes it from the asset and liability fields.
    @Caption("Índice Solvência")
    private BigDecimal indiceSolvencia;

    @Caption("Capital Social")
    private BigDecimal capitalSocial;

    @Length(max = 4000)
    @Caption("Observação")
    private String observacao;
}
