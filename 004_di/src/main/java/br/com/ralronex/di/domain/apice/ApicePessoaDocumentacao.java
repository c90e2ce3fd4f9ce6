/*
 * Maps an apice.pessoadocumentacao row with its document type, issue, inclusion and validity
 * dates, a number and the link to a file record.
 */
package br.com.ralronex.di.domain.apice;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.di.domain.shared.Arquivo;

import java.time.LocalDate;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.AccessLevel;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.validator.constraints.Length;

/**
 * Document of an APICE person; the pessoa column is owned by ApicePessoa.documentos. The file is
 * kept as an APICE file record, while getArquivo() yields the shared file behind it.
 */
@Entity
@Table(name = "apice.pessoadocumentacao")
@DynamicInsert
@DynamicUpdate
@Getter
@Setter
@ToString(exclude = "arquivo")
@EqualsAndHashCode(of = "id")
public class ApicePessoaDocumentacao {

	@Id
	@EloSequence
	private Long id;

	@ManyToOne
	@JoinColumn(name = "documentacao")
	private ApiceDocumentacao documentacao;

	private LocalDate dataEmissaoDocumento;

	private LocalDate dataInclusao;

	private LocalDate validadeDocumento;

	@Length(max = 50)
	private String numeroDocumento;

	/**
	 * Every operation cascades to the ApiceArquivo, and from it persist and merge reach the shared
	 * Arquivo; the Lombok accessors are switched off so the hand-written pair below replaces them.
	 */
	@ManyToOne(cascade = CascadeType.ALL)
	@JoinColumn(name = "arquivo")
	@Getter(AccessLevel.NONE)
	@Setter(AccessLevel.NONE)
	private ApiceArquivo arquivo;

	/**
	 * Returns null when no file record is set; otherwise it returns the shared file inside it, so
	 * callers never receive the ApiceArquivo itself.
	 */
	public Arquivo getArquivo() {
		return arquivo == null ? null : arquivo.getArquivo();
	}

	/**
	 * Takes the APICE file record, not the shared Arquivo that the getter returns, so a value read
	 * from the getter cannot be passed straight back here.
	 */
	public void setArquivo(ApiceArquivo arquivo) {
		this.arquivo = arquivo;
	}
}
