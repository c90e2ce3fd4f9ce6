/*
 * Holds one document entry of a person as an embeddable value: document type, number, dates, a
 * cascaded attached file and two read-only values computed by SQL on load. The computed values
 * look up the audit row with revtype 0 that matches this row's id and number, and take the user
 * from that row's revision. The explicit accessors replace the ones Lombok would generate, while
 * equals, hashCode and toString still come from @Data and cover every field.
 */
package br.com.ralronex.di.domain;

import br.com.ralronex.core.json.EloFilterable;
import br.com.ralronex.core.metamodel.annotation.Caption;
import br.com.ralronex.di.domain.shared.Arquivo;
import br.com.ralronex.di.validation.SkipBatch;

import java.time.LocalDate;

import javax.persistence.CascadeType;
import javax.persistence.Embeddable;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import lombok.Data;

import org.hibernate.annotations.Formula;
import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;
import org.hibernate.envers.RelationTargetAuditMode;
import org.hibernate.validator.constraints.Length;

@Data
@Embeddable
public class PessoaDoc implements EloFilterable {

	private Long id;

	/**
	 * Checked as not null only when the SkipBatch group is validated; default validation lets it
	 * be null.
	 */
	@ManyToOne
	@Caption("Documento")
	@NotNull(groups = SkipBatch.class)
	private Documento documento;

	@Caption("Número Documento")
	@Length(max = 50)
	@NotNull
	private String numeroDocumento;

	/**
	 * Saving, merging or removing the owner cascades to the file, and the file's constraints are
	 * validated with this object; revisions keep the reference without auditing the file itself.
	 */
	@Valid
	@OneToOne(cascade = CascadeType.ALL, fetch = FetchType.LAZY)
	@JoinColumn(name = "idarquivo")
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	@Caption("")
	private Arquivo arquivo;

	@Caption("Data Emissão")
	@NotNull
	private LocalDate dataEmissao;

	/**
	 * Set to today's date in the default time zone whenever an instance is built, and replaced by
	 * the stored value when Hibernate loads a row.
	 */
	@Caption("Data Alteração")
	private LocalDate dataAlteracao = LocalDate.now();

	@Caption("Data Validade")
	private LocalDate dataValidade;
	
	/**
	 * Computed at load time and never written; the coalesce returns the fixed literal when the
	 * left join finds no usuario row for the revision's username.
	 */
	@NotAudited
	@Formula("(select coalesce(u.nome, 'Usu\u00e1rio Importa\u00e7\u00e3o') from {SCHEMA_UNICO}.documentopessoa_aud d                          inner join {SCHEMA_UNICO}.revision r on d.rev = r.revisionnumber                          left join {SCHEMA_UNICO}.usuario u on r.username = u.usuario                          where d.numerodocumento = numeroDocumento and d.revtype = 0 and d.id = id)")
	private String nomeUsuarioDocumento;
	
	/**
	 * Same lookup without the join to usuario, so it yields the raw revision username, or null
	 * when no creation audit row matches.
	 */
	@NotAudited
	@Formula("(select r.username from {SCHEMA_UNICO}.documentopessoa_aud d                          inner join {SCHEMA_UNICO}.revision r on d.rev = r.revisionnumber                          where d.numerodocumento = numeroDocumento and d.revtype = 0 and d.id = id)")
	private String usuarioDocumento;

	public Documento getDocumento() {
		return documento;
	}

	public void setDocumento(Documento documento) {
		this.documento = documento;
	}

	public String getNumeroDocumento() {
		return numeroDocumento;
	}

	public void setNumeroDocumento(String numeroDocumento) {
		this.numeroDocumento = numeroDocumento;
	}

	public LocalDate getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(LocalDate dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	public LocalDate getDataAlteracao() {
		return dataAlteracao;
	}

	public void setDataAlteracao(LocalDate dataAlteracao) {
		this.dataAlteracao = dataAlteracao;
	}

	public LocalDate getDataValidade() {
		return dataValidade;
	}

	public void setDataValidade(LocalDate dataValidade) {
		this.dataValidade = dataValidade;
	}

	public Arquivo getArquivo() {
		return arquivo;
	}

	public void setArquivo(Arquivo arquivo) {
		this.arquivo = arquivo;
	}

	public String getNomeUsuarioDocumento() {
		return nomeUsuarioDocumento;
	}

	/**
	 * Changes only the in-memory value, because a formula property is not written on insert or
	 * update.
	 */
	public void setNomeUsuarioDocumento(String nomeUsuarioDocumento) {
		this.nomeUsuarioDocumento = nomeUsuarioDocumento;
	}

	public String getUsuarioDocumento() {
		return usuarioDocumento;
	}

	public void setUsuarioDocumento(String usuarioDocumento) {
		this.usuarioDocumento = usuarioDocumento;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

}
