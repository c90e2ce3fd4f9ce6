package br.com.ralronex.di.domain;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.metamodel.annotation.Caption;
import br.com.ralronex.di.domain.shared.Arquivo;

import javax.persistence.CascadeType;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

/**
 * Photo or logo of a Pessoa; the pessoa column is owned by Pessoa.imagens. principal is a native
 * boolean column (JPQL compares it with "is true").
 */
@Entity
@Table(name = "unico.imagempessoa")
@DynamicInsert
@DynamicUpdate
@Audited
@Getter
@Setter
@ToString(exclude = "imagem")
@EqualsAndHashCode(of = "id")
public class PessoaImagem implements EloEntity<Long> {

	@Id
	@EloSequence(applyOnMerge = true)
	@Caption("Código")
	private Long id;

	@OneToOne(cascade = CascadeType.ALL, fetch = FetchType.LAZY)
	@JoinColumn(name = "idarquivo")
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	@Caption("Arquivo")
	private Arquivo arquivo;

	@Caption("Principal")
	@Convert(disableConversion = true)
	private Boolean principal = Boolean.FALSE;

	// Inline image of legacy rows; cleared once the file is stored by reference.
	@Caption("Imagem")
	private byte[] imagem;

	public static PessoaImagem of(Arquivo arquivo) {
		final PessoaImagem imagem = new PessoaImagem();
		imagem.setArquivo(arquivo);
		return imagem;
	}
}
