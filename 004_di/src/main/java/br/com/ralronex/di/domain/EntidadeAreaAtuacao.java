/*
 * Maps one area-of-work record of an Entidade to unico.entidade_area_atuacao, with its legal
 * nature, registration date and activation state. Envers audits each change. DynamicInsert and
 * DynamicUpdate make the generated SQL list only the columns that are needed. Equality and
 * hashCode use only id, so two unsaved instances with null ids compare equal.
 */
package br.com.ralronex.di.domain;

import static javax.persistence.FetchType.LAZY;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.converter.BooleanToStringConverter;
import br.com.ralronex.core.json.EloFilterable;
import br.com.ralronex.core.metamodel.annotation.Caption;
import br.com.ralronex.core.metamodel.annotation.MetaModelIgnore;
import br.com.ralronex.di.converter.AreaAtuacaoConverter;
import br.com.ralronex.di.converter.NaturezaJuridicaConverter;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "unico.entidade_area_atuacao")
@Audited
@Data
@EqualsAndHashCode(of = "id")
@DynamicUpdate
@DynamicInsert
public class EntidadeAreaAtuacao implements EloFilterable {

    @Id
    @EloSequence(applyOnMerge = true)
    @Caption("Código")
    private Long id;

    /**
     * The join column is neither insertable nor updatable, so setting entidade never writes
     * id_entidade from this entity. The association loads lazily and is hidden from JSON and from
     * the metamodel.
     */
    @JsonIgnore
    @MetaModelIgnore
    @ManyToOne(fetch = LAZY)
    @JoinColumn(name = "id_entidade", insertable = false, updatable = false)
    @Caption("Entidade")
    private Entidade entidade;

    @Caption("")
    @Convert(converter = AreaAtuacaoConverter.class)
    @Column(name = "area_atuacao")
    private AreaAtuacao areaAtuacao;

    @Caption("Natureza Jurídica")
    @Convert(converter = NaturezaJuridicaConverter.class)
    @Column(name = "natureza_juridica")
    private NaturezaJuridica naturezaJuridica;

    @Caption("Data de Cadastro")
    @Column(name = "data_cadastro")
    private LocalDate dataCadastro;

    /**
     * New instances default to TRUE. BooleanToStringConverter turns the value into a string for
     * the ativo column and back again on load.
     */
    @Caption("Ativo")
    @Column(name = "ativo")
    @Convert(converter = BooleanToStringConverter.class)
    private Boolean ativo = Boolean.TRUE;

    @Caption("Data de Desativação")
    @Column(name = "data_desativacao")
    private LocalDate dataDesativacao;

    @Caption("Motivo de Desativação")
    @Column(name = "motivo_desativacao")
    private String motivoDesativacao;

}
