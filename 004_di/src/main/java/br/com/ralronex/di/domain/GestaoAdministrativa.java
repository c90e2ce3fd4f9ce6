/*
 * Audited JPA entity for an administrative term with a start date and an end date. It owns its
 * member rows: saving or deleting a term carries over to its GestaoAdministrativaPessoa children.
 */
package br.com.ralronex.di.domain;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.metamodel.annotation.Caption;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.envers.Audited;
import org.hibernate.validator.constraints.Length;

/**
 * Equality and hash use only id, so two unsaved instances with null ids compare equal.
 * DynamicUpdate limits each UPDATE to the columns that changed. Audited keeps a revision history
 * of every change.
 */
@Getter
@Setter
@EqualsAndHashCode(of = "id")
@Entity
@Table(name = "gestaoadm", schema = "unico")
@DynamicUpdate
@Audited
public class GestaoAdministrativa implements EloEntity<Long> {

    @Id
    @EloSequence(applyOnMerge = true)
    @Caption("Código")
    private Long id;

    @Length(max = 500)
    @Caption("Observação")
    private String observacao;

    @NotNull
    @Caption("Data Início")
    @Column(name = "datainicio")
    private LocalDate dataInicio;

    @NotNull
    @Caption("Data Fim")
    @Column(name = "datafim")
    private LocalDate dataFim;

    /**
     * The child's gestaoAdministrativa field owns the foreign key, so each added child must have
     * that field set. Removing a child from this list deletes its row. The list is read in id
     * order.
     */
    @OrderBy("id")
    @OneToMany(mappedBy = "gestaoAdministrativa", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<GestaoAdministrativaPessoa> pessoas = new ArrayList<>();
}
