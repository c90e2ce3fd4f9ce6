/*
 * Maps a document type record to the unico.documento table, with Envers auditing and a read-write
 * second-level cache. Because of dynamic insert and update, null fields are left out of each
 * INSERT and unchanged columns out of each UPDATE. Identity rests on the id alone, and of builds
 * an instance that carries only an id.
 */
package br.com.ralronex.di.domain;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.metamodel.annotation.Caption;
import br.com.ralronex.di.converter.TipoDocumentoConverter;
import br.com.ralronex.di.domain.support.EloDomain;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import lombok.EqualsAndHashCode;
import lombok.ToString;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.envers.Audited;
import org.hibernate.validator.constraints.Length;

/**
 * Tabela para cadastro dos documentos.
 *
 */
@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "unico.documento")
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region = "ehcache")
@Audited
@ToString
@EqualsAndHashCode(of = { "id" })
public class Documento extends EloDomain<Long> {

	// Equality and hash code use this field only, so two unsaved instances whose ids are both null
	// compare equal.
	@Id
	@Caption("Código")
	@EloSequence(applyOnMerge = true)
	private Long id;

	// Stored through TipoDocumentoConverter rather than the default enum mapping.
	@NotNull
	@Caption("Tipo Documento")
	@Convert(converter = TipoDocumentoConverter.class)
	private TipoDocumento tipoDocumento;
	
	@Length(max = 4000)
	@Caption("Descrição")
	@NotNull
	private String descricao;

	// A new instance has a validity period, needs no certificate and is active. Because these
	// fields start non-null, they are written on insert unless set to null first.
	@Caption("Possui Validade")
	private Boolean possuiValidade = Boolean.TRUE;

	@Caption("Obrigatório Certidão")
	private Boolean obrigatorioCertidao = Boolean.FALSE;

	@Caption("Apresentado Por")
	@Column(length = 2)
	private DocumentoApresentadoPor apresentadoPor;

	@Caption("Classificação")
	@Column(length = 2)
	private ClassificacaoDocumento classificacao;
	
	@Caption("Código TCE.")
	private Long codigoTce;
	
	@Caption("Ativo")
	private Boolean ativo = Boolean.TRUE;

	public TipoDocumento getTipoDocumento() {
		return tipoDocumento;
	}

	public void setTipoDocumento(TipoDocumento tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}

	public Boolean getObrigatorioCertidao() {
		return obrigatorioCertidao;
	}

	public void setObrigatorioCertidao(Boolean obrigatorioCertidao) {
		this.obrigatorioCertidao = obrigatorioCertidao;
	}

	public ClassificacaoDocumento getClassificacao() {
		return classificacao;
	}

	public void setClassificacao(ClassificacaoDocumento classificacao) {
		this.classificacao = classificacao;
	}

	public Long getCodigoTce() {
		return codigoTce;
	}

	public void setCodigoTce(Long codigoTce) {
		this.codigoTce = codigoTce;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public DocumentoApresentadoPor getApresentadoPor() {
		return apresentadoPor;
	}

	public void setApresentadoPor(DocumentoApresentadoPor apresentadoPor) {
		this.apresentadoPor = apresentadoPor;
	}

	@Override
	public Long getId() {
		return id;
	}

	@Override
	public void setId(Long id) {
		this.id = id;
	}

	public Boolean getPossuiValidade() {
		return possuiValidade;
	}

	public void setPossuiValidade(Boolean possuiValidade) {
		this.possuiValidade = possuiValidade;
	}

	// Sets the type on this same instance and returns it for chaining; no copy is made.
	public Documento withTipoDocumento(TipoDocumento tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
		return this;
	}

	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}
	
	// Only the id is set; the other fields keep their defaults or stay null.
	public static Documento of(Long id) {
		Documento documento = new Documento();
		documento.setId(id);
		return documento;
	}
}
