/*
 * Maps a person's document row in aise.documentopessoa, keyed by an embedded person-and-sequence
 * key, and points at the stored file through idarquivo. Equality uses the key alone. The key is
 * null on a new instance until it is set.
 */
package br.com.ralronex.di.domain.aise;

import br.com.ralronex.di.domain.shared.Arquivo;

import java.time.LocalDate;

import javax.persistence.CascadeType;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.Valid;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;

/**
 * Document attached to an AISE person. The type is stored by the auto-applied
 * AiseTipoDocumentoConverter.
 */
@Entity
@Table(name = "aise.documentopessoa")
@DynamicInsert
@DynamicUpdate
@Data
@ToString(exclude = "arquivo")
@EqualsAndHashCode(of = "pk")
public class AiseDocumentoPessoa {

	@EmbeddedId
	@Valid
	private AiseDocumentoPessoaPK pk;

	private ClasseDefinicao tipoDocumento;

	/**
	 * Persisting or merging the document cascades to the Arquivo. The file is loaded lazily and
	 * left out of toString.
	 */
	@ManyToOne(cascade = { CascadeType.PERSIST, CascadeType.MERGE }, fetch = FetchType.LAZY)
	@JoinColumn(name = "idarquivo")
	private Arquivo arquivo;

	private LocalDate dataAlteracao;

	private LocalDate dataInclusao;
}
