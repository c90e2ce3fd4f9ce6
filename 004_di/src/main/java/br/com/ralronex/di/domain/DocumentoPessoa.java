/*
 * Entity over the same document table that carries its own Pessoa link. It draws ids from the same
 * named sequence as PessoaDocumento, so rows created through either mapping take values from one
 * series.
 */
package br.com.ralronex.di.domain;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.metamodel.annotation.Caption;
import br.com.ralronex.core.metamodel.annotation.ToModel;

import javax.persistence.AttributeOverride;
import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;

/**
 * Second view of unico.documentopessoa (see PessoaDocumento) that knows its Pessoa, for editing a
 * single document through REST.
 */
@Entity
@Table(name = "unico.documentopessoa")
@DynamicInsert
@DynamicUpdate
@Getter
@Setter
@ToString(exclude = "pessoa")
@EqualsAndHashCode(of = "id", callSuper = false)
public class DocumentoPessoa extends EloEntityPessoaInverse<Long> {

	/**
	 * The sequence name comes from PessoaDocumento.SEQUENCE, so renaming that constant changes the
	 * id source of both mappings.
	 */
	@Id
	@EloSequence(applyOnMerge = true, schema = "unico", sequenceName = PessoaDocumento.SEQUENCE)
	@Caption("Código")
	private Long id;

	/**
	 * With updatable = false the owner is written on insert and later changes to pessoa are not
	 * saved. ToModel limits the serialized person to id, nome and cnpjCpf, and toString leaves the
	 * person out.
	 */
	@NotNull
	@ManyToOne
	@JoinColumn(name = "pessoa", updatable = false)
	@ToModel(of = { "id", "nome", "cnpjCpf" })
	@Caption("Pessoa")
	private Pessoa pessoa;

	/**
	 * The embedded id is mapped read-only onto the row's id column, so only the entity's own id is
	 * written.
	 */
	@Embedded
	@Valid
	@AttributeOverride(name = "id", column = @Column(name = "id", insertable = false, updatable = false))
	@Caption("")
	private PessoaDoc doc = new PessoaDoc();
}
