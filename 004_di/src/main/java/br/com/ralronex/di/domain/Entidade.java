/*
 * Public-body entity in unico.entidade, audited and second-level cached, with address columns, tax
 * and accounting codes, images and a list of areas of activity. Boolean flags are stored through
 * BooleanToStringConverter. Code reads the principal flag through isEntidadePrincipal, while the
 * raw field stays in the JSON. hashString keys the row for replication by CNPJ or by name, and
 * convertToEvent publishes a reduced EntidadeDTO. of builds an id-only instance that can serve as
 * a reference.
 */
package br.com.ralronex.di.domain;

import static br.com.ralronex.di.replicate.support.ReplicatorFacade.hashCodeString;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.converter.BooleanToStringConverter;
import br.com.ralronex.core.enumerable.common.EntidadeTipo;
import br.com.ralronex.core.metamodel.annotation.Caption;
import br.com.ralronex.di.domain.support.EloDomain;
import br.com.ralronex.di.domain.support.EntityPublisher;
import br.com.ralronex.unico.client.dto.EntidadeDTO;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.validation.Valid;
import javax.validation.constraints.NotEmpty;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.annotations.Type;
import org.hibernate.envers.AuditJoinTable;
import org.hibernate.envers.Audited;
import org.hibernate.validator.constraints.Length;

/**
 * Public body (prefeitura, câmara, autarquia...) served by the tenant. At most one row is the
 * principal entity.
 */
@Entity
@Table(name = "unico.entidade")
@DynamicInsert
@DynamicUpdate
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region = "ehcache")
@Audited
@Getter
@Setter
@ToString(of = { "id", "nome" })
@EqualsAndHashCode(of = "id", callSuper = false)
public class Entidade extends EloDomain<Long> implements EntityPublisher<EntidadeDTO, Long> {

	// Equality and hashCode depend only on this id. toString prints only id and nome, so the byte
	// arrays and the list are not rendered.
	@Id
	@EloSequence
	@Caption("Código")
	private Long id;

	@NotEmpty
	@Length(max = 100)
	@Caption("Nome")
	private String nome;

	@Length(max = 20)
	@Caption("CNPJ")
	private String cnpj;

	// New instances start active, and the converter stores the flag as text.
	@Caption("Ativo")
	@Convert(converter = BooleanToStringConverter.class)
	private Boolean ativo = Boolean.TRUE;

	// Compared with 'S' in HQL (column entidadeprincipal). Explicit, so the @JsonIgnore of
	// isEntidadePrincipal() drops only that accessor and not the whole JSON property.
	@JsonProperty
	@Caption("Entidade Principal")
	@Convert(converter = BooleanToStringConverter.class)
	private Boolean entidadePrincipal = Boolean.FALSE;

	// A UUID in Java, persisted as character data through Hibernate's uuid-char type.
	@Caption("Entidade Console")
	@Type(type = "uuid-char")
	private UUID entidadeConsole;

	@Column(length = 1)
	@Caption("Tipo")
	private EntidadeTipo tipo;

	// Raw image bytes loaded with the row; they appear neither in toString nor in the published
	// DTO.
	@Caption("Brasão")
	private byte[] brasao;

	@Caption("Carimbo Carnê Correios")
	private byte[] carimboCarneCorreios;

	// Unlike Endereco, this address sits in flat columns, with a text CEP of up to 10 characters.
	@Length(max = 10)
	@Caption("CEP")
	private String cep;

	@Length(max = 10)
	@Caption("Número")
	private String numero;

	@Length(max = 60)
	@Caption("Complemento")
	private String complemento;

	@Length(max = 100)
	@Caption("E-mail")
	private String email;

	@Length(max = 20)
	@Caption("Telefone")
	private String telefone;

	@Length(max = 10)
	@Caption("Identificação TCE")
	private String identificacaoTCE;

	@ManyToOne
	@JoinColumn(name = "cidade")
	@Caption("Cidade")
	private Cidade cidade;

	@ManyToOne
	@JoinColumn(name = "bairro")
	@Caption("Bairro")
	private Bairro bairro;

	@ManyToOne
	@JoinColumn(name = "logradouro")
	@Caption("Logradouro")
	private Logradouro logradouro;

	@ManyToOne
	@JoinColumn(name = "cnae")
	@Caption("CNAE")
	private Cnae cnae;

	@Caption("Contribuição Previdenciária")
	private ContribuicaoPrevidenciaria contribuicaoPrevidenciaria;

	@Caption("FPAS")
	private FundoPrevidenciaSocial fundoPrevidenciaSocial;

	@Caption("Poder/Órgão Contábil")
	private PoderOrgaoContabil poderOrgaoContabil;

	@Caption("% Isenção Filantrópica")
	private BigDecimal percentualIsencaoFilantropica;

	@Caption("Código AUDESP")
	private Long codAudesp;

	@Caption("Código Município AUDESP")
	private Long codMunicAudesp;

	@Length(max = 20)
	@Caption("Código SICONFI (MSC)")
	private String mscCodigoSiconfi;

	// Defaults to true on new instances, like ativo.
	@Caption("Cliente")
	@Convert(converter = BooleanToStringConverter.class)
	private Boolean clienteRalronex = Boolean.TRUE;

	// Validated along with the entity through @Valid; it is null until a certificate is set,
	// because the field has no initializer.
	@Embedded
	@Valid
	@Caption("Certificado")
	private EntidadeCertificado certificado;

	// Written from this side only; EntidadeAreaAtuacao maps id_entidade read-only.
	@Valid
	@OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
	@JoinColumn(name = "id_entidade")
	@AuditJoinTable(name = "unico.entidade_areaatuacao_aud")
	@Caption("Áreas de Atuação")
	private List<EntidadeAreaAtuacao> areasAtuacao = new ArrayList<>();

	// Returns an unsaved instance that carries only the id; its other fields keep their defaults
	// (ativo true, entidadePrincipal false).
	public static Entidade of(Long id) {
		return new Entidade().withId(id);
	}

	// Returns this so that of() can chain it.
	@Override
	public Entidade withId(Long id) {
		this.id = id;
		return this;
	}

	// A null field reads as false here, so callers get a primitive and need no null check.
	@JsonIgnore
	public boolean isEntidadePrincipal() {
		return BooleanUtils.isTrue(entidadePrincipal);
	}

	public String getSiglaUF() {
		// Walks from cidade to its UF and then to the abbreviation, and returns null if any step
		// is null; for example, an entity without a cidade yields null.
		return Optional.ofNullable(cidade).map(Cidade::getUf).map(UF::getSigla).orElse(null);
	}

	// The CNPJ identifies the entity across legacy systems; without one the name does.
	@Override
	public String hashString() {
		// defaultIfBlank treats a null, empty or whitespace-only CNPJ alike: cnpj "   " with nome
		// "X" hashes "X".
		return hashCodeString(StringUtils.defaultIfBlank(getCnpj(), getNome()));
	}

	@Override
	public EntidadeDTO convertToEvent() {
		// The DTO carries identity, status and classification only; address, images, codes,
		// certificate and areas of activity are not published.
		final EntidadeDTO dto = new EntidadeDTO();
		dto.setId(this.id);
		dto.setNome(this.nome);
		dto.setCnpj(this.cnpj);
		dto.setAtivo(this.ativo);
		dto.setEntidadePrincipal(this.entidadePrincipal);
		dto.setIdentificacaoTCE(this.identificacaoTCE);
		dto.setEntidadeConsole(this.entidadeConsole);
		dto.setTipo(this.tipo);
		return dto;
	}
}
