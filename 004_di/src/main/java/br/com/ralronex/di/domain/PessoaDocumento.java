/*
 * Audited document row of a person that embeds PessoaDoc and takes ids from the named sequence
 * that DocumentoPessoa also uses. copy builds a duplicate without an id, field by field. isSame
 * fulfils ValueObject by matching two rows on documento and numeroDocumento only, ignoring dates
 * and file.
 */
package br.com.ralronex.di.domain;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.metamodel.annotation.Caption;
import br.com.ralronex.di.domain.support.ValueObject;

import java.util.Objects;

import javax.persistence.AttributeOverride;
import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.validation.Valid;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.envers.Audited;

/**
 * Document presented by a Pessoa; the pessoa column is owned by Pessoa.documentos. DocumentoPessoa
 * maps the same table with the pessoa visible.
 */
@Entity
@Table(name = "unico.documentopessoa")
@DynamicInsert
@DynamicUpdate
@Audited
@Getter
@Setter
@ToString
@EqualsAndHashCode(of = "id")
public class PessoaDocumento implements EloEntity<Long>, ValueObject<PessoaDocumento> {

	/**
	 * Public so that DocumentoPessoa can name the same sequence.
	 */
	public static final String SEQUENCE = "s_documentopessoa";

	@Id
	@EloSequence(applyOnMerge = true, schema = "unico", sequenceName = SEQUENCE)
	@Caption("Código")
	private Long id;

	// PessoaDoc.id is a read-only view of this row's id column.
	@Embedded
	@Valid
	@AttributeOverride(name = "id", column = @Column(name = "id", insertable = false, updatable = false))
	@Caption("")
	private final PessoaDoc doc = new PessoaDoc();

	/**
	 * Six fields are copied by hand; the embedded id is not, so the copy carries no id. The
	 * Arquivo reference is shared, not cloned, so both rows point at the same file object. A field
	 * added to PessoaDoc is not copied unless it is added here.
	 */
	public static PessoaDocumento copy(final PessoaDocumento source) {
		final PessoaDocumento target = new PessoaDocumento();
		if (source.getDoc() != null) {
			final PessoaDoc from = source.getDoc();
			final PessoaDoc to = target.getDoc();
			to.setDocumento(from.getDocumento());
			to.setNumeroDocumento(from.getNumeroDocumento());
			to.setArquivo(from.getArquivo());
			to.setDataEmissao(from.getDataEmissao());
			to.setDataAlteracao(from.getDataAlteracao());
			to.setDataValidade(from.getDataValidade());
		}
		return target;
	}

	@Override
	public boolean isSame(final PessoaDocumento other) {
		// A null doc on either side never matches, not even two null docs. Example: the same
		// documento with numero "123" on both sides counts as the same whatever the issue or
		// expiry dates.
		return other != null && getDoc() != null && other.getDoc() != null
				&& Objects.equals(getDoc().getDocumento(), other.getDoc().getDocumento())
				&& Objects.equals(getDoc().getNumeroDocumento(), other.getDoc().getNumeroDocumento());
	}
}
