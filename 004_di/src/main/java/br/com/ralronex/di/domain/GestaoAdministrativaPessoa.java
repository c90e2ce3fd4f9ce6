/*
 * Audited JPA entity linking a person to an administrative term, with a required role type and an
 * optional role description. Each row points to its parent GestaoAdministrativa through
 * gestaoadm_id. That parent field owns the relation, so it must be set for the link to be stored.
 * The parent list and this back-reference would loop during JSON serialization, so the
 * back-reference leaves out the parent's pessoas.
 */
package br.com.ralronex.di.domain;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.metamodel.annotation.Caption;
import br.com.ralronex.core.metamodel.annotation.ToModel;
import br.com.ralronex.di.converter.TipoCargoConverter;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.envers.Audited;
import org.hibernate.validator.constraints.Length;

/**
 * As in the parent, equality rests only on id.
 */
@Getter
@Setter
@EqualsAndHashCode(of = "id")
@Entity
@Table(name = "gestaoadmpessoa", schema = "unico")
@DynamicUpdate
@Audited
public class GestaoAdministrativaPessoa implements EloEntity<Long> {

    @Id
    @EloSequence(applyOnMerge = true)
    @Caption("Código")
    private Long id;

    @Length(max = 100)
    @Caption("Descrição do Cargo")
    @Column(name = "descricaocargo")
    private String descricaoCargo;

    /**
     * TipoCargoConverter decides how the role type maps to the tipocargo column.
     */
    @NotNull
    @Caption("Tipo do Cargo")
    @Enumerated(EnumType.STRING)
    @Convert(converter = TipoCargoConverter.class)
    @Column(name = "tipocargo")
    private TipoCargo tipoCargo;

    /**
     * Loaded lazily. Ignoring pessoas here stops JSON from recursing from parent to children and
     * back again.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "gestaoadm_id")
    @JsonIgnoreProperties("pessoas")
    @ToModel(exclude = "pessoas")
    private GestaoAdministrativa gestaoAdministrativa;

    /**
     * Required, and loaded lazily only when first accessed.
     */
    @NotNull
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "pessoa_id")
    private Pessoa pessoa;
}
