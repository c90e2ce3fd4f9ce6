/*
 * Audited child row of a law or act that points to one GestaoAdministrativaPessoa as its author;
 * apart from the id, it holds nothing but that link.
 */
package br.com.ralronex.di.domain;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.metamodel.annotation.Caption;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.envers.Audited;

/**
 * Author of a law/act: a member of an administration (pessoa and cargo). The leiato column is
 * owned by LeiAto.autores.
 */
@Entity
@Table(name = "unico.leiatoautores")
@DynamicInsert
@DynamicUpdate
@Audited
@Getter
@Setter
@ToString
@EqualsAndHashCode(of = "id")
public class LeiAtoAutores implements EloEntity<Long> {

	/**
	 * Equality and hashCode use only this id.
	 */
	@Id
	@EloSequence(applyOnMerge = true)
	@Caption("Código")
	private Long id;

	/**
	 * Required by bean validation. The link has no cascade, so the referenced person must already
	 * be persistent when this row is flushed.
	 */
	@NotNull
	@ManyToOne
	@JoinColumn(name = "autor")
	@Caption("Autor")
	private GestaoAdministrativaPessoa autor;
}
