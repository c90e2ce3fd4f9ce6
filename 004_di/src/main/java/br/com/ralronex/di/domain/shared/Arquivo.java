/*
 * Persistent record of a stored file, holding its name, dates, owner, MIME type, paths, a lazily
 * loaded type, module, migration markers and key/value metadata, while the binary lives in a
 * separate one-to-one ArquivoContent entity. Instances come from the Jackson constructor, from of
 * or from ofDTO, and toDTO maps back to ArquivoDTO. A non-null fullPath marks a path-based file,
 * and safeSetFieldsForS3 uses that to drop the binary and fill in type, module and user.
 */
package br.com.ralronex.di.domain.shared;

import br.com.ralronex.console.dto.Modulo;
import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.converter.BooleanToStringConverter;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.metamodel.annotation.Caption;
import br.com.ralronex.di.domain.support.EloDomain;
import br.com.ralronex.di.validation.SkipBatch;
import br.com.ralronex.di.validation.SkipBatchValidation;
import br.com.ralronex.unico.client.domain.TipoArquivoEnum;
import br.com.ralronex.unico.client.dto.ArquivoDTO;
import br.com.ralronex.unico.client.intf.EloArquivo;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.validation.constraints.NotEmpty;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.validator.constraints.Length;

@Getter
@Setter
@NoArgsConstructor
@ToString(of = { "id", "nome", "dataCriacao" })
@EqualsAndHashCode(of = { "id" })
@Entity
@Table(name = "eloarquivo.arquivo")
@DynamicUpdate
@SkipBatchValidation
public class Arquivo extends EloDomain<Long> implements EloEntity<Long>, EloArquivo {

	@Id
	@EloSequence(applyOnMerge=true, sequenceName = "GEN_ELOARQUIVO")
	@Caption(value = "Código")
	private Long id;

	@Column(length = 2000)
	@Caption(value = "Nome Arquivo")
	private String nome;

	@Caption(value = "Data Criação")
	private LocalDate dataCriacao;

	@Caption(value = "Conteúdo")
	@OneToOne(cascade = CascadeType.ALL, fetch = FetchType.LAZY, orphanRemoval = true, mappedBy = "arquivo")
	private ArquivoContent content = new ArquivoContent().withArquivo(this);

	@Caption(value = "Usuário")
	@Column(name = "usuario", columnDefinition = "uuid")
	private UUID usuario;

	@Caption(value = "MIME type")
	@Column(name = "mimetype", length = 200)
	private String mimeType; // mime-type, descreve o tipo de arquivo

	@Caption(value = "Caminho completo")
	@Column(name = "fullPath", length = 1200)
	private String fullPath;

	@Caption(value = "Caminho completo original")
	@Column(name = "fullpathoriginal", length = 1200)
	private String fullPathOriginal;

	@Caption(value = "Tipo Arquivo")
	// o tipo sera carregado somente sob demanda
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "tipo", referencedColumnName = "id")
	private TipoArquivo tipo; // Tipo do arquivo, lookup object

	@Caption(value = "Módulo")
	@Enumerated(EnumType.STRING)
	private Modulo modulo;

	@Caption(value = "Migrado")
	@Convert(converter = BooleanToStringConverter.class)
	private Boolean migrado = Boolean.FALSE;

	@Caption(value = "Data Migração Início")
	@Column(name = "migrado_datetime_start")
	private LocalDateTime migradoDateTimeStart;

	@Caption(value = "Data Migração Fim")
	@Column(name = "migrado_datetime_end")
	private LocalDateTime migradoDateTimeEnd;

	@Caption(value = "Migrado Usuário")
	@Column(name = "migrado_usuario")
	private String migradoUsuario;

	@Caption(value = "Código Autenticidade")
	@Column(name = "codigo_autenticidade")
	private String codigoAutenticidade;

	// Unidirectional: the id_arquivo key lives in the metadata table, is written at insert and
	// never updated, and entries taken out of the list are deleted.
	@OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
	@JoinColumn(name = "id_arquivo", updatable = false, nullable = false)
	private List<MetaDadoValor> metaDados = new ArrayList<>();

	/**
	 * Construtor para uso no {@code Jackson}.
	 */
	@JsonCreator
	public Arquivo(@JsonProperty("id") final Long id,
			@JsonProperty("nome") final String nome,
			@JsonProperty("dataCriacao") final LocalDate dataCriacao,
			@JsonProperty("content") final ArquivoContent content,
			@JsonProperty("usuario") final UUID usuario,
			@JsonProperty("mimeType") final String mimeType,
			@JsonProperty("fullPath") final String fullPath,
			@JsonProperty("fullPathOriginal") final String fullPathOriginal,
			@JsonProperty("tipo") final TipoArquivo tipo,
			@JsonProperty("modulo") final Modulo modulo,
			@JsonProperty("metaDados") final List<MetaDadoValor> metaDados) {
		this.id = id;
		this.nome = nome;
		this.dataCriacao = dataCriacao;
		// When content or its binary is null, the association is cleared so no empty content row
		// is cascaded. Otherwise only the binary is copied into the content made by the field
		// initializer, which already points back here, and that content takes the file's id.
		if (Objects.isNull(Optional.ofNullable(content).orElse(new ArquivoContent()).getBinary())) {
			this.setContent(null);
		} else {
			this.content.setId(id);
			this.content.setBinary(content.getBinary());
		}
		this.setUsuario(usuario);
		this.setMimeType(mimeType);
		this.setFullPath(fullPath);
		// A missing original path falls back to the current one, so fullPath "docs/a.pdf" with no
		// fullPathOriginal gives "docs/a.pdf" for both.
		this.setFullPathOriginal(Optional.ofNullable(fullPathOriginal).orElse(fullPath));
		this.setTipo(tipo);
		this.setModulo(modulo);
		this.setMetaDados(metaDados);
	}

	// Lightweight reference that carries only id and name; every other field keeps its initial
	// value.
	public static Arquivo of(final Long id, final String nome) {
		final Arquivo arquivo = new Arquivo();
		arquivo.setId(id);
		arquivo.setNome(nome);
		return arquivo;
	}

	// Copies the DTO's descriptive fields but not its id, type or binary, so id stays null.
	// fullPathOriginal is copied as is, without the fallback to fullPath that the Jackson
	// constructor applies.
	public static Arquivo ofDTO(final ArquivoDTO dto) {
		final Arquivo arquivo = new Arquivo();
		arquivo.setNome(dto.getNome());
		arquivo.setDataCriacao(dto.getDataCriacao());
		arquivo.setUsuario(dto.getUsuario());
		arquivo.setMimeType(dto.getMimeType());
		arquivo.setFullPath(dto.getFullPath());
		arquivo.setFullPathOriginal(dto.getFullPathOriginal());
		arquivo.setModulo(dto.getModulo());
		return arquivo;
	}

	public ArquivoDTO toDTO() {
		final ArquivoDTO dto = new ArquivoDTO();
		dto.setId(this.id);
		dto.setNome(this.nome);
		dto.setDataCriacao(this.dataCriacao);
		dto.setUsuario(this.usuario);
		dto.setMimeType(this.mimeType);
		dto.setFullPathOriginal(this.fullPathOriginal);
		dto.setFullPath(this.fullPath);
		dto.setModulo(this.modulo);
		// A file without a type is reported as OUTROS instead of null.
		dto.setTipo(Optional.ofNullable(this.tipo).map(TipoArquivo::getTipo).orElse(TipoArquivoEnum.OUTROS));
		return dto;
	}

	// Validation sits on the getter: emptiness is checked only in the SkipBatch group, while the
	// 2000-character limit, which matches the column length, applies in the default group.
	@NotEmpty(groups = SkipBatch.class)
	@Length(max = 2000)
	public String getNome() {
		return nome;
	}

	@JsonIgnore
	public Boolean isS3File() {
		return Objects.nonNull(fullPath);
	}

	// Does nothing unless fullPath is set. In that case it drops the binary, overwrites module and
	// type, and fills usuario only while it is still null, so an existing owner is kept. The
	// string must be in standard UUID form, or UUID.fromString throws IllegalArgumentException.
	public void safeSetFieldsForS3(final TipoArquivo tipoArquivo, final Modulo modulo, final String usuario) {
		if (this.isS3File()) {
			this.setContent(null);
			this.setModulo(modulo);
			this.setTipo(tipoArquivo);
			if (Objects.isNull(this.getUsuario())) {
				this.setUsuario(UUID.fromString(usuario));
			}
		}
	}

	// Returns an empty string instead of null when no module is set.
	public String getDescricaoModulo() {
		if (Objects.nonNull(this.modulo)) {
			return this.modulo.getDescricao();
		}

		return "";
	}
}
