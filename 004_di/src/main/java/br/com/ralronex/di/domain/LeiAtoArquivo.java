/*
 * Audited entity that links one stored Arquivo to a law or act and flags the principal file. The
 * Arquivo is owned one-to-one and follows this row through cascade ALL, but its own history is not
 * audited. hasArquivo lets callers skip rows that have no file attached.
 */
package br.com.ralronex.di.domain;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.converter.BooleanToStringConverter;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.metamodel.annotation.Caption;
import br.com.ralronex.di.domain.shared.Arquivo;

import java.util.Objects;

import javax.persistence.CascadeType;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.validation.Valid;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

/**
 * File attached to a law/act; the leiato column is owned by LeiAto.arquivos. One file is the
 * principal one.
 */
@Entity
@Table(name = "unico.leiatoarquivo")
@DynamicInsert
@DynamicUpdate
@Audited
@Getter
@Setter
@ToString
@EqualsAndHashCode(of = "id")
public class LeiAtoArquivo implements EloEntity<Long> {

	/**
	 * Equality and hashCode use only this id.
	 */
	@Id
	@EloSequence(applyOnMerge = true)
	@Caption("Código")
	private Long id;

	/**
	 * Cascade ALL makes persisting, merging or removing this row do the same to the Arquivo.
	 * NOT_AUDITED keeps the link in the audit record without versioning the file itself.
	 */
	@Valid
	@OneToOne(cascade = CascadeType.ALL)
	@JoinColumn(name = "idarquivo")
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	@Caption("Arquivo")
	private Arquivo arquivo;

	/**
	 * Defaults to false on new rows, and the converter stores it as text.
	 */
	@Caption("Principal")
	@Convert(converter = BooleanToStringConverter.class)
	private Boolean principal = Boolean.FALSE;

	/**
	 * True when a file object is attached, whether or not it has been saved yet.
	 */
	public boolean hasArquivo() {
		return Objects.nonNull(arquivo);
	}
}
