/*
 * Maps a row of unico.modelodocumento that ties a description and a required report UUID to an
 * Arquivo held in a one-to-one relation. Equality, hashing and toString use only id, so none of
 * them loads the lazy arquivo relation.
 */
package br.com.ralronex.di.domain;

import static javax.persistence.CascadeType.ALL;
import static javax.persistence.FetchType.LAZY;
import static org.hibernate.envers.RelationTargetAuditMode.NOT_AUDITED;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.metamodel.annotation.Caption;
import br.com.ralronex.di.domain.shared.Arquivo;

import java.util.UUID;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.validation.Valid;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.envers.Audited;

@DynamicUpdate
@DynamicInsert
@Entity
@Table(name = "unico.modelodocumento")
@Getter
@Setter
@ToString(of = "id")
@EqualsAndHashCode(of = "id")
public class ModeloDocumento implements EloEntity<Long> {

    @Id
    @EloSequence(sequenceName = "s_modelodocumento", applyOnMerge = true)
    @Caption(value = "Código")
    private Long id;
    
    @NotBlank
    @Caption("Descrição")
    private String descricao;
    
    @NotNull
    @Caption("Relatório ID")
    @Column(name = "relatorio_id")
    private UUID relatorioId;
    
	/**
	 * Every new instance starts with an empty Arquivo, so a record always has one to fill in.
	 * Cascade ALL makes persist, merge and remove on the model apply to the file as well, and
	 * Valid runs the file's own constraints during validation. NOT_AUDITED lets Envers record the
	 * reference without Arquivo itself being audited. The row stores the link in arquivo_id.
	 */
	@Valid
    @OneToOne(cascade = ALL, fetch = LAZY)
    @JoinColumn(name = "arquivo_id")
    @Audited(targetAuditMode = NOT_AUDITED)
	private Arquivo arquivo = new Arquivo();

}
