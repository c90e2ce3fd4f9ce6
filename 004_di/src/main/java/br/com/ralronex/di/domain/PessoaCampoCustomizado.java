/*
 * Stores one value of a CampoCustomizado per row in unico.pessoa_campo_customizado, audited by
 * Envers. Unlike its siblings it does not implement EloEntity. DynamicInsert and DynamicUpdate
 * limit the generated SQL to non-null and changed columns.
 */
package br.com.ralronex.di.domain;

import br.com.ralronex.core.annotation.EloSequence;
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
import org.hibernate.validator.constraints.Length;

@Getter
@Setter
@EqualsAndHashCode(of = "id")
@ToString
@Entity
@Table(name = "unico.pessoa_campo_customizado")
@DynamicInsert
@DynamicUpdate
@Audited
public class PessoaCampoCustomizado {

	@Id
	@EloSequence(applyOnMerge = true)
	@Caption("Código")
	private Long id;

	/**
	 * Required link to the field definition, held in column ID_CAMPO_CUSTOMIZADO.
	 */
	@ManyToOne
	@NotNull
	@JoinColumn(name = "ID_CAMPO_CUSTOMIZADO")
	@Caption("Campo Customizado")
	private CampoCustomizado campoCustomizado;

	/**
	 * At most 100 characters; a null value passes this check.
	 */
	@Length(max = 100)
	@Caption("Valor")
	private String valor;

}
