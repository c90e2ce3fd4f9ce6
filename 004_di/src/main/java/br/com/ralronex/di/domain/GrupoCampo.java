/*
 * Audited JPA entity for a named group of fields. Each group belongs to an entidade and a modulo
 * and is tagged with a functionality. It owns its Campo children: it cascades all operations to
 * them and deletes any removed from the list. New groups start active.
 */
package br.com.ralronex.di.domain;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.converter.BooleanToStringConverter;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.metamodel.annotation.Caption;
import br.com.ralronex.di.converter.FuncionalidadeConverter;
import br.com.ralronex.unico.client.domain.FuncionalidadeCampo;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.Getter;
import lombok.Setter;

import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;
import org.hibernate.validator.constraints.Length;

/**
 * Without an equals override, two instances are equal only when they are the same object.
 */
@Getter
@Setter
@Entity
@Table(name = "grupocampo", schema = "unico")
@DynamicUpdate
@Audited
public class GrupoCampo implements EloEntity<Long> {

    @Id
    @EloSequence(applyOnMerge = true)
    @Caption("Código")
    private Long id;

    @NotBlank
    @Length(max = 250)
    @Caption("Descrição")
    private String descricao;

    @NotNull
    @ManyToOne
    @JoinColumn(name = "entidade_id")
    @Caption("Entidade")
    private Entidade entidade;

    /**
     * Stored through BooleanToStringConverter and defaults to true on new instances. It is
     * required, so setting it to null fails validation.
     */
    @NotNull
    @Convert(converter = BooleanToStringConverter.class)
    @Caption("Ativo")
    private Boolean ativo = Boolean.TRUE;

    /**
     * Envers does not version Modulo, so audit revisions of this group point at the module's
     * current row.
     */
    @NotNull
    @ManyToOne
    @JoinColumn(name = "modulo_id")
    @Caption("Módulo")
    @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
    private Modulo modulo;

    /**
     * FuncionalidadeConverter decides the stored form of the functionality.
     */
    @NotNull
    @Caption("Funcionalidade")
    @Convert(converter = FuncionalidadeConverter.class)
    @Enumerated(EnumType.STRING)
    private FuncionalidadeCampo funcionalidade;

    /**
     * Children come back ordered by their ordem field and load only when first accessed. Each
     * Campo must reference this group, because grupoCampo owns the foreign key.
     */
    @OrderBy("ordem")
    @OneToMany(mappedBy = "grupoCampo", cascade = CascadeType.ALL, orphanRemoval = true, fetch = FetchType.LAZY)
    private List<Campo> campos = new ArrayList<>();

}
