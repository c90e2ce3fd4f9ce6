/*
 * Maps a publication vehicle to the unico.veiculopublicacao table as a cached, Envers-audited JPA
 * entity whose SQL inserts and updates name only the needed columns. Its bidding fields (year,
 * number, bidding entity and bidding type) are required only under the class-level condition,
 * where possuiLicitacao being true and no batch run being in progress switch on the
 * ValidaLicitacao group. The JSON filter list names the fields, and the nested fields of each
 * relation, kept by the field filter. of and the with methods return the same instance for
 * chaining, and isBaixado derives the withdrawn state from dataBaixa and motivoBaixa.
 */
package br.com.ralronex.di.domain;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.metamodel.annotation.Caption;
import br.com.ralronex.core.metamodel.annotation.ToModel;
import br.com.ralronex.core.validation.ConditionalValid;
import br.com.ralronex.core.web.advice.JsonFilterFields;
import br.com.ralronex.di.domain.support.EloDomain;

import java.time.LocalDate;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

/**
 * Classe que representa o Veículo de Publicação dentro do sistema.
 */
@Entity
@Table(name = "unico.veiculopublicacao")
@DynamicInsert
@DynamicUpdate
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region = "ehcache")
@Audited
@ToString(of = {"id", "descricao"})
@Getter
@Setter
@EqualsAndHashCode(of="id")
@ConditionalValid(
		condition = "possuiLicitacao && !(T(br.com.ralronex.di.batch.job.BatchContextHolder).isRunning())",
		activateGroups = VeiculoPublicacao.ValidaLicitacao.class
)
@JsonFilterFields(of = {
		"id",
		"codigoOperacao",
		"codigoAtosPessoal",
		"possuiLicitacao",
		"anoLicitacao",
		"numeroLicitacao",
		"entidadeLicitacao.id",
		"entidadeLicitacao.nome",
		"entidadeLicitacao.identificacaoTCE",
		"tipoLicitacao.id",
		"tipoLicitacao.codigo",
		"tipoLicitacao.descricao",
		"dataAlteracao",
		"dataCadastro",
		"descricao",
		"dataEnvio",
		"motivoBaixa",
		"observacao",
		"dataBaixa",
		"pessoa.id",
		"pessoa.nome",
		"pessoa.cnpjCpf",
		"pessoa.tipoPessoa",
		"entidade.id",
		"entidade.nome",
		"tipoVeiculoPublicacao.id",
		"tipoVeiculoPublicacao.codigo",
		"tipoVeiculoPublicacao.descricao",
		"leiAto.id",
		"leiAto.idTce",
		"leiAto.numero",
		"leiAto.ano",
		"leiAto.sumula",
		"leiAto.tipoLeiNatureza.id",
		"leiAto.tipoLeiNatureza.codigo",
		"leiAto.tipoLeiNatureza.descricao"
})
public class VeiculoPublicacao extends EloDomain<Long> {

	public static final Long COD_OPERACAO_INVALIDA = 9999L;
	
	// Equality and hash code use only id, so two unsaved instances that both have a null id
	// compare equal under the Lombok-generated equals.
	@Id
	@EloSequence
	private Long id;

	@NotNull
	@Caption("Código")
	private Long codigoOperacao;

	@Column(length=50)
	private String codigoAtosPessoal;

	// Starts as FALSE, and the custom setter below maps null to false, so the field stays non-null
	// when set through the setter.
	@Caption("Possuí Licitação")
	private Boolean possuiLicitacao = Boolean.FALSE;

	// Required only when the ValidaLicitacao group is active; the same holds for numeroLicitacao,
	// entidadeLicitacao and tipoLicitacao.
	@NotNull(groups = ValidaLicitacao.class)
	@Caption("Ano Licitação")
	private Long anoLicitacao;

	@NotNull(groups = ValidaLicitacao.class)
	@Caption("Número Licitação")
	private Long numeroLicitacao;

	@ManyToOne
	@ToModel(of = {"id", "nome", "identificacaoTCE"})
	@NotNull(groups = ValidaLicitacao.class)
	@Caption("Entidade Licitação")
	private Entidade entidadeLicitacao;

	// Envers records this link but does not audit TipoLicitacao itself; tipoVeiculoPublicacao
	// below is mapped the same way.
	@ManyToOne
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	@NotNull(groups = ValidaLicitacao.class)
	@Caption("Tipo Licitação")
	private TipoLicitacao tipoLicitacao;

	private LocalDate dataAlteracao;
	
	@Caption("Data Início")
	private LocalDate dataCadastro;
	
	@Column(length=60)
	@Caption("Descrição")
	private String descricao;
	
	@Caption("Data Envio")
	private LocalDate dataEnvio;

	@Column(length=250)
	private String motivoBaixa;
	
	@Column(length=250)
	private String observacao;
	
	@Caption("Data Baixa")
	private LocalDate dataBaixa;
	
	@ManyToOne
	@ToModel(of = { "id", "nome", "tipoPessoa", "cnpjCpf" })
	private Pessoa pessoa;
	
	// Unlike the bidding fields, entidade is required in the default validation group, whatever
	// value possuiLicitacao holds.
	@ManyToOne
	@ToModel(of = { "id", "nome" })
	@NotNull
	private Entidade entidade;
	
	@ManyToOne
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	private TipoVeiculoPublicacao tipoVeiculoPublicacao;
	
	@ManyToOne
	@ToModel(of = {
			"id",
			"idTce",
			"numero",
			"ano",
			"tipoLeiDocumento",
			"tipoLeiEscopo.id",
			"tipoLeiEscopo.codigo",
			"tipoLeiEscopo.descricao",
			"tipoLeiNatureza.id",
			"tipoLeiNatureza.codigo",
			"tipoLeiNatureza.descricao",
	})
	private LeiAto leiAto;
	
	// Sets the id on this instance and returns it, so of(id) yields a new instance that carries
	// only its id.
	@Override
	public VeiculoPublicacao withId(Long id) {
		setId(id);
		return this;
	}
	
	public static VeiculoPublicacao of(Long id) {
		return new VeiculoPublicacao().withId(id);
	}
	
	public VeiculoPublicacao withLeiAto(final LeiAto leiAto) {
		setLeiAto(leiAto);
		return this;
	}

	// BooleanUtils.toBoolean returns true only for TRUE, so both null and FALSE are stored as
	// FALSE.
	public void setPossuiLicitacao(Boolean possuiLicitacao) {
		this.possuiLicitacao = BooleanUtils.toBoolean(possuiLicitacao);
	}
	
	/**
	 * Identifica se o veículo foi baixado, ou seja, se possui data de baixa ou motivo de baixa.
	 */
	public boolean isBaixado() {
		// StringUtils.isEmpty treats only null and empty text as absent: with dataBaixa null,
		// motivoBaixa "" gives false, but " " gives true.
		return Objects.nonNull(dataBaixa) || (!StringUtils.isEmpty(motivoBaixa));
	}

	// Marker group named in @ConditionalValid and in the groups of the four bidding @NotNull
	// constraints.
	interface ValidaLicitacao {}
}
