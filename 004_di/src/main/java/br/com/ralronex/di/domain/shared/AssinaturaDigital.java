/*
 * Persistent digital signature that pairs a name and password with a file cascaded through a lazy
 * one-to-one, plus creation and change data and a signature type. For electronic signatures, the
 * computed width and height come from decoding the file's binary as a PNG through PdfStamper;
 * every other type reports zero.
 */
package br.com.ralronex.di.domain.shared;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.metamodel.annotation.CalculatedModel;
import br.com.ralronex.core.metamodel.annotation.Caption;
import br.com.ralronex.core.web.advice.JsonFilterFields;
import br.com.ralronex.di.domain.Usuario;
import br.com.ralronex.di.validation.SkipBatchValidation;
import br.com.ralronex.utils.pdf.sign.PdfStamper;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.time.LocalDate;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.SneakyThrows;
import lombok.ToString;

import org.hibernate.annotations.DynamicUpdate;

@Getter
@Setter
@ToString(of = { "id", "nome", "usuarioCriacao" })
@EqualsAndHashCode(of = { "id" })
@Entity
@Table(name = "eloarquivo.assinaturadigital")
@DynamicUpdate
@SkipBatchValidation
@JsonFilterFields(of = { "id", "nome", "senha", "dataCriacao", "dataAlteracao", "usuarioCriacao", "usuarioAlteracao", "tipoAssinatura", "arquivo", "arquivo.id", "arquivo.nome", "width", "height" })
public class AssinaturaDigital implements EloEntity<Long> {

	@Id
	@EloSequence(applyOnMerge = true, sequenceName = "GEN_ASSINATURADIGITAL")
	@Caption(value = "Código")
	private Long id;

	@Column(length = 150)
	@Caption(value = "Nome")
	private String nome;

	// WRITE_ONLY lets JSON input set the password but keeps it out of serialized responses.
	@Column(length = 60)
	@Caption(value = "Senha")
	@JsonProperty(access = JsonProperty.Access.WRITE_ONLY)
	private String senha;

	@Caption("Arquivo")
	@OneToOne(cascade = CascadeType.ALL, fetch = FetchType.LAZY)
	@JoinColumn(name = "idarquivo")
	private Arquivo arquivo;

	@Caption(value = "Data Criação")
	private LocalDate dataCriacao;

	@Caption(value = "Data Alteração")
	private LocalDate dataAlteracao;

	@ManyToOne
	@Caption(value = "Usuario Criação")
	private Usuario usuarioCriacao;

	@ManyToOne
	@Caption(value = "Usuario Alteração")
	private Usuario usuarioAlteracao;

	@Enumerated(EnumType.STRING)
	@Caption(value = "Tipo Assinatura")
	private TipoAssinatura tipoAssinatura;
	
	// Recomputed on every call with no caching. For ASSINATURA_ELETRONICA it loads the lazy
	// arquivo and its content, builds a PdfStamper over the binary and returns the PNG width, so
	// arquivo and its content must be present. SneakyThrows lets checked exceptions from decoding
	// escape undeclared.
	@SneakyThrows
	@CalculatedModel(fieldPath = "width", caption = "Largura")
	public float getWidth() {
		if (!TipoAssinatura.ASSINATURA_ELETRONICA.equals(tipoAssinatura)) {
			return 0f;
		}
		return PdfStamper.builder().pngInputFile(arquivo.getContent().getBinary()).build().getPngWidth();
	}

	// Follows the same path as getWidth, decoding the binary again to return the PNG height; any
	// other type yields 0.
	@SneakyThrows
	@CalculatedModel(fieldPath = "height", caption = "Altura")
	public float getHeight() {
		if (!TipoAssinatura.ASSINATURA_ELETRONICA.equals(tipoAssinatura)) {
			return 0f;
		}
		return PdfStamper.builder().pngInputFile(arquivo.getContent().getBinary()).build().getPngHeight();
	}

}
