/*
 * Persists LeiAto records to unico.leiato through JPA, with Hibernate Envers auditing and a
 * read-write second-level cache. Each record owns four child lists (arquivos, publicacoes,
 * alteracoes, autores) whose rows are saved and deleted through it, and it links to lookup types,
 * to another LeiAto through leiAut, and to lazily loaded Entidade and Pessoa records. hashString
 * builds a fingerprint from a few identifying fields, and hasChangesOnCloseDate compares that
 * fingerprint and dataCadastro against another instance. convertToEvent copies a subset of the
 * fields into a LeiAtoDTO. The principal helpers read or set the principal flag on the file and
 * publication lists.
 */
package br.com.ralronex.di.domain;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.metamodel.annotation.Caption;
import br.com.ralronex.core.metamodel.annotation.MetaModelIgnore;
import br.com.ralronex.core.metamodel.annotation.ToModel;
import br.com.ralronex.core.web.advice.JsonFilterFields;
import br.com.ralronex.di.domain.support.EloDomain;
import br.com.ralronex.di.domain.support.EntityPublisher;
import br.com.ralronex.di.replicate.support.ReplicatorFacade;
import br.com.ralronex.di.validation.SkipBatch;
import br.com.ralronex.unico.client.domain.EntidadeDTO;
import br.com.ralronex.unico.client.domain.TipoAbrangencia;
import br.com.ralronex.unico.client.dto.LeiAtoDTO;
import br.com.ralronex.unico.client.dto.TipoLeiDocumentoDTO;
import br.com.ralronex.unico.client.dto.TipoLeiEscopoDTO;
import br.com.ralronex.unico.client.dto.TipoLeiNaturezaDTO;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.annotations.Formula;
import org.hibernate.envers.AuditJoinTable;
import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;
import org.hibernate.envers.RelationTargetAuditMode;
import org.hibernate.validator.constraints.Length;

/**
 * DynamicInsert and DynamicUpdate make Hibernate build SQL at runtime, with only non-null columns
 * on insert and only changed columns on update. Equality and hashCode use id alone, so two unsaved
 * instances with null ids compare equal, and an instance's hash changes once an id is assigned.
 * toString prints only id, numero and ano, so it never reads the lazy associations or child lists.
 */
@Entity
@Table(name = "unico.leiato")
@DynamicInsert
@DynamicUpdate
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region = "ehcache")
@Audited
@JsonFilterFields(of = {"id", "numero", "ano", "modulo", "entidade.id", "entidade.nome", "entidade.tipo",
    "tipoLeiDocumento.id", "tipoLeiDocumento.codigo", "tipoLeiDocumento.descricao", "tipoLeiEscopo.id",
    "tipoLeiEscopo.codigo", "tipoLeiEscopo.descricao", "tipoLeiNatureza.id", "tipoLeiNatureza.codigo",
    "tipoLeiNatureza.descricao", "dataAto", "dataPublicacao", "dataCadastro", "dataGeracaoTC", "idTce",
    "numeroTce", "anoInicio", "pagina", "numeroEdicao", "numeroEdicao", "anoEdicao", "sumula", "mostraPortal",
    "mostraPessoal", "mostraReceita" , "mostraDespesa", "valorSuplementar", "valorEspecial", "valorExtraordinario",
    "valorSuperavit", "valorSuperavitVinculado", "valorExcesso", "valorExcessoVinculado", "valorAnulacao",
    "valorOperacaoDeCredito", "valorSemDespCorrespondente", "percSuplementacao", "percOpCredaro", "percOpCredInt",
    "situacao.codigo", "situacao.descricao", "esferaGoverno.codigo", "esferaGoverno.descricao",
    "dataInicioVigencia", "dataFimVigencia",
    "leiAut.id", "leiAut.numero", "leiAut.ano",
    "arquivos.id", "arquivos.principal", "arquivos.arquivo.id", "arquivos.arquivo.nome", "arquivos.arquivo.dataCriacao",
    "arquivos.arquivo.mimeType", "arquivos.arquivo.fullPath", "arquivos.arquivo.metaDados",
    "publicacoes.id", "publicacoes.numeroEdicao", "publicacoes.anoEdicao", "publicacoes.principal", "publicacoes.pagina",
    "publicacoes.veiculoPublicacao.id", "publicacoes.dataPublicacao", "publicacoes.veiculoPublicacao.descricao",
    "publicacoes.arquivo.id", "publicacoes.arquivo.nome",
    "entidadeOrigem.id", "entidadeOrigem.identificacaoTCE", "entidadeOrigem.cnpj", "entidadeOrigem.nome", "atoPessoal",
    "descricaoVeiculoPublicacao", "alteracoes", "alteracoes.id", "alteracoes.dataVinculo", "alteracoes.descricao", "alteracoes.tipoAlteracao",
    "alteracoes.tipoAlteracao.id", "alteracoes.tipoAlteracao.descricao", "alteracoes.ato", "alteracoes.ato.id", "alteracoes.ato.numero", "tipoAbrangencia",
    "autores", "autores.id", "autores.autor", "autores.autor.id", "autores.autor.pessoa", "autores.autor.tipoCargo", "autores.autor.gestaoAdministrativa", "autores.autor.gestaoAdministrativa.id",
    "autores.autor.gestaoAdministrativa.observacao", "autores.autor.pessoa.nome", "tipoAbrangencia",
    "tipoLeiAssunto.id", "tipoLeiAssunto.codigo", "tipoLeiAssunto.descricao",
    "vincularEnteConsorciado", "enteConsorciado.id", "enteConsorciado.nome", "enteConsorciado.cnpjCpf", "enteConsorciado.formattedCnpjCpf",
    "enteConsorciado.tipoPessoa", "enteConsorciado.idTcePR"
})
@Data
@EqualsAndHashCode(of = "id")
@ToString(of = {"id", "numero", "ano"})
public class LeiAto extends EloDomain<Long> implements EntityPublisher<LeiAtoDTO, Long> {

    // withId and the static of factory set this directly, and equality depends on nothing else.
    @Id
    @EloSequence
    @Caption("Código")
    private Long id;

    @NotNull
    @Caption("Número Lei")
    private Long numero;

    @NotNull
    @Caption("Ano Lei")
    private Long ano;

    @ManyToOne
    @Caption("Módulo")
    private Modulo modulo;

    // hashString and convertToEvent both read this relation, and convertToEvent reduces it to id
    // and identificacaoTCE.
    @NotNull
    @ManyToOne(fetch = FetchType.LAZY)
    @Caption("Entidade")
    @ToModel(of = {"id", "nome"})
    private Entidade entidade;

    // The NOT_AUDITED target mode lets Envers store only the foreign key in audit rows, so the
    // lookup table itself need not be audited. The same holds for escopo, natureza and assunto
    // below.
    @ManyToOne
    @Caption("Documento")
    @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
    private TipoLeiDocumento tipoLeiDocumento;

    @ManyToOne
    @Caption("Escopo")
    @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
    private TipoLeiEscopo tipoLeiEscopo;

    @NotNull
    @ManyToOne
    @Caption("Natureza")
    @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
    private TipoLeiNatureza tipoLeiNatureza;

    @ManyToOne
    @Caption("Tipo Assunto")
    @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
    private TipoLeiAssunto tipoLeiAssunto;

    @Caption("Data Ato")
    private LocalDate dataAto;

    @Caption("Data Publicação")
    private LocalDate dataPublicacao;

    // The NotNull constraint belongs to the SkipBatch group, so it is checked only when validation
    // runs with that group, not under the default group. hasChangesOnCloseDate calls equals on
    // this value, so it must be set before that call.
    @Caption("Data Cadastro")
    @NotNull(groups = {SkipBatch.class})
    private LocalDate dataCadastro;

    @Caption("Data Geração TC")
    private LocalDate dataGeracaoTC;

    // The sequence name is a template on entidade.id, so resolving it depends on entidade being
    // set.
    @Caption("Código TCE")
    @EloSequence(applyOnMerge = true, schema = "unico", sequenceName = "gen_leiato_idtce#{entidade.id}")
    private Long idTce;

    @Caption("Número TCE")
    @Length(max = 20)
    private String numeroTce;

    @Caption("Ano Início")
    private Long anoInicio;

    @Length(max = 50)
    @Caption("Página")
    private String pagina;

    @Caption("Número Edição")
    private Long numeroEdicao;

    @Caption("Ano Edição")
    private Long anoEdicao;

    @Length(max = 4000)
    @Caption("Súmula")
    private String sumula;

    // New instances start shown on the portal, with the Pessoal, Receita and Despesa flags and
    // atoPessoal FALSE. Of these flags, only mostraPortal and atoPessoal reach convertToEvent.
    @Caption("Mostrar no Portal?")
    private Boolean mostraPortal = Boolean.TRUE;

    @Caption("Mostrar na aba Pessoal?")
    private Boolean mostraPessoal = Boolean.FALSE;

    @Caption("Mostrar na aba Exec(Receita)?")
    private Boolean mostraReceita = Boolean.FALSE;

    @Caption("Mostrar na aba Exec(Despesa)?")
    private Boolean mostraDespesa = Boolean.FALSE;

    @Caption("Ato Pessoal")
    private Boolean atoPessoal = Boolean.FALSE;

    @Caption("Valor Suplementar")
    private BigDecimal valorSuplementar;

    @Caption("Valor Especial")
    private BigDecimal valorEspecial;

    @Caption("Valor Extraordinário")
    private BigDecimal valorExtraordinario;

    @Caption("Valor Superávit")
    private BigDecimal valorSuperavit;

    @Caption("Valor Superávit Vinculado")
    private BigDecimal valorSuperavitVinculado;

    @Caption("Valor Excesso")
    private BigDecimal valorExcesso;

    @Caption("Valor Excesso Vinculado")
    private BigDecimal valorExcessoVinculado;

    @Caption("Valor Anulação")
    private BigDecimal valorAnulacao;

    @Caption("Valor Operação de Crédito")
    private BigDecimal valorOperacaoDeCredito;

    @Caption("Sem Despesa Correspondente")
    private BigDecimal valorSemDespCorrespondente;

    @Caption("Percentual Suplementação")
    private BigDecimal percSuplementacao;

    @Caption("Percentual Op. Crédito")
    private BigDecimal percOpCredaro;

    @Caption("Percentual Op. Créditos Interna")
    private BigDecimal percOpCredInt;

    @Caption("Situação")
    @Column(length = 1)
    private AtoSituacao situacao;

    @Caption("Esfera de Governo")
    @Column(length = 1)
    private AtoEsferaGoverno esferaGoverno;

    @Caption("Data Início Vigência")
    private LocalDate dataInicioVigencia;

    @Caption("Data Fim Vigência")
    private LocalDate dataFimVigencia;

    // Self-reference through the leiAutorizativa column. ToModel drops the nested act's own
    // leiAut, arquivos and publicacoes, so the nested copy stops at one level and does not carry
    // those lists.
    @ManyToOne
    @JoinColumn(name = "leiAutorizativa")
    @ToModel(exclude = {"leiAut", "arquivos", "publicacoes"})
    @Caption("Lei Autorizativa")
    private LeiAto leiAut;

    // Children are saved and deleted with this entity, and removing an item from the list deletes
    // its row through orphanRemoval. The list is final, so callers add and remove in place. The
    // join column is not nullable and not updatable, so each child's leiato is written only on
    // insert.
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "leiato", updatable=false, nullable=false)
    @Valid
    @Caption("Arquivos")
    @AuditJoinTable(name = "unico.leiato_leiatoarquivo_aud")
    private final List<LeiAtoArquivo> arquivos = new ArrayList<>();

    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "leiato", updatable=false, nullable=false)
    @Valid
    @Caption("Publicações")
    @AuditJoinTable(name = "unico.leiato_leiatopublicacao_aud")
    private final List<LeiAtoPublicacao> publicacoes = new ArrayList<>();

    @ManyToOne(fetch = FetchType.LAZY)
    @Caption("Entidade Origem")
    @ToModel(of = {"id", "nome"})
    private Entidade entidadeOrigem;

    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "leiato", updatable=false, nullable=false)
    @AuditJoinTable(name = "unico.leiato_leiatoalteracao_aud")
    private List<LeiAtoAlteracao> alteracoes  = new ArrayList<>();

    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "leiato", updatable=false, nullable=false)
    @Caption("Autores")
    private List<LeiAtoAutores> autores = new ArrayList<>();

    // Hibernate computes this read-only value as a subquery on each load. It is the description of
    // the publication vehicle for the publicacao row whose principal column is 'S' for this id.
    // The scalar subquery needs at most one such row per leiato, and with none it yields null. It
    // reflects the rows as last loaded, not unsaved changes to publicacoes.
    @NotAudited
    @MetaModelIgnore
    @Formula("(select vp.descricao from {SCHEMA_UNICO}.leiatopublicacao lap " +
            "    inner join {SCHEMA_UNICO}.veiculopublicacao vp on vp.id = lap.veiculopublicacao " +
            "   where lap.principal = 'S' and lap.leiato = id)")
    private String descricaoVeiculoPublicacao;

    // Stored by enum name rather than ordinal, so reordering TipoAbrangencia constants does not
    // change stored values. New instances default to MUNICIPAL.
    @Caption("Abrangência")
    @Enumerated(EnumType.STRING)
    @Column(name = "tipoabrangencia")
    private TipoAbrangencia tipoAbrangencia = TipoAbrangencia.MUNICIPAL;

    @Caption("Vincular Ente Consorciado como Entidade Origem")
    private Boolean vincularEnteConsorciado = Boolean.FALSE;

    @ManyToOne(fetch = FetchType.LAZY)
    @Caption("Ente Consorciado")
    @ToModel(of = {"id", "nome", "cnpjCpf"})
    private Pessoa enteConsorciado;

    // The fingerprint covers only entidade, numero, ano, escopo, natureza and the document type
    // id. The + chain is evaluated left to right and yields the String return value. Changes to
    // sumula, the monetary values or the dates leave it unchanged, and hasChangesOnCloseDate
    // checks dataCadastro on its own.
    @Override
    public String hashString() {
        // A missing document type is replaced by a fresh TipoLeiDocumento, so getId can be called
        // without a NullPointerException. The other relations go to ReplicatorFacade as they are,
        // null included.
        final TipoLeiDocumento tipoDoc = Optional.ofNullable(tipoLeiDocumento).orElse(new TipoLeiDocumento());
        return ReplicatorFacade.hashCodeEloEntity(entidade)+
                ReplicatorFacade.hashCodeLong(numero)+
                ReplicatorFacade.hashCodeLong(ano) +
                ReplicatorFacade.hashCodeEloEntity(tipoLeiEscopo) +
                ReplicatorFacade.hashCodeEloEntity(tipoLeiNatureza) +
                ReplicatorFacade.hashCodeLong(tipoDoc.getId());
    }

    // Sets the id on this same instance and returns it, making no copy. The of factory uses it to
    // build an instance that carries only an id plus the field defaults.
    @Override
    public LeiAto withId(Long id) {
        this.setId(id);
        return this;
    }

    public static LeiAto of(Long id) {
        return new LeiAto().withId(id);
    }

    // Returns the first publicacao flagged principal, in list order. It returns null when the list
    // is empty or no item is flagged. It reads the in-memory list, unlike
    // descricaoVeiculoPublicacao.
    public LeiAtoPublicacao getPublicacaoPrincipal() {
        return publicacoes.stream().filter(LeiAtoPublicacao::getPrincipal).findFirst().orElse(null);
    }

    // Same rule for arquivos. After markArquivoPrincipalIfNoneExists, any non-empty list yields an
    // item here.
    public LeiAtoArquivo getArquivoPrincipal() {
        return arquivos.stream().filter(LeiAtoArquivo::getPrincipal).findFirst().orElse(null);
    }

    // Fluent setter that changes this instance and returns it for chaining, as
    // withTipoLeiDocumento below does.
    public LeiAto withLeiAut(LeiAto leiAto) {
        setLeiAut(leiAto);
        return this;
    }

    public LeiAto withTipoLeiDocumento(TipoLeiDocumento tipoLeiDocumento) {
        setTipoLeiDocumento(tipoLeiDocumento) ;
        return this;
    }

    // Copies identity, dataCadastro, dataAto, the ten monetary values, sumula, the vigência dates,
    // idTce and three flags into a new LeiAtoDTO. It does not copy modulo, tipoLeiAssunto,
    // dataPublicacao, the percentages, situacao, esferaGoverno, leiAut, the other flags or any of
    // the four child lists. A new field reaches the DTO only if it is set here.
    @Override
    public LeiAtoDTO convertToEvent() {

        final LeiAtoDTO dto = new LeiAtoDTO();
        dto.setId(this.id);
        dto.setNumero(this.numero);
        dto.setAno(this.ano);
        dto.setDataCadastro(this.dataCadastro);
        dto.setDataAto(this.dataAto);
        // Both entidade relations are reduced to id and identificacaoTCE. A null relation becomes
        // null in the DTO rather than an empty object.
        dto.setEntidade(Optional.ofNullable(entidade).map(e -> EntidadeDTO.builder().id(e.getId()).identificacaoTCE(e.getIdentificacaoTCE()).build()).orElse(null));
        dto.setEntidadeOrigem(Optional.ofNullable(entidadeOrigem).map(eOrigem -> EntidadeDTO.builder().id(eOrigem.getId()).identificacaoTCE(eOrigem.getIdentificacaoTCE()).build()).orElse(null));

        dto.setValorSuplementar(this.valorSuplementar);
        dto.setValorEspecial(this.valorEspecial);
        dto.setValorExtraordinario(this.valorExtraordinario);
        dto.setValorSuperavit(this.valorSuperavit);
        dto.setValorSuperavitVinculado(this.valorSuperavitVinculado);
        dto.setValorExcesso(this.valorExcesso);
        dto.setValorExcessoVinculado(this.valorExcessoVinculado);
        dto.setValorAnulacao(this.valorAnulacao);
        dto.setValorOperacaoDeCredito(this.valorOperacaoDeCredito);
        dto.setValorSemDespCorrespondente(this.valorSemDespCorrespondente);
        dto.setSumula(this.sumula);
        dto.setMostraPortal(this.mostraPortal);
        dto.setDataInicioVigencia(this.dataInicioVigencia);
        dto.setDataFimVigencia(this.dataFimVigencia);
        dto.setIdTce(this.idTce);
        dto.setAtoPessoal(this.atoPessoal);
        dto.setVincularEnteConsorciado(this.vincularEnteConsorciado);
        // Conversion of the ente consorciado is delegated to Pessoa.convertToEvent, with null kept
        // as null.
        dto.setEnteConsorciado(Optional.ofNullable(this.enteConsorciado).map(Pessoa::convertToEvent).orElse(null));

        // Each of the three helpers leaves its DTO field unset when the relation is null.
        convertTipoLeiEscopoDTO(dto, getTipoLeiEscopo());

        convertTipoLeiDocumentoDTO(dto, getTipoLeiDocumento());

        convertTipoLeiNaturezaDTO(dto, getTipoLeiNatureza());

        return dto;
    }

    // Only the escopo copy carries plurianual. Documento and natureza copy just id, descricao and
    // codigo.
    private void convertTipoLeiEscopoDTO(LeiAtoDTO dto, TipoLeiEscopo tipoLeiEscopo) {
        if (Objects.nonNull(tipoLeiEscopo)) {
            final TipoLeiEscopoDTO tipoLeiEscopoDTO = new TipoLeiEscopoDTO();
            tipoLeiEscopoDTO.setId(tipoLeiEscopo.getId());
            tipoLeiEscopoDTO.setDescricao(tipoLeiEscopo.getDescricao());
            tipoLeiEscopoDTO.setCodigo(tipoLeiEscopo.getCodigo());
            tipoLeiEscopoDTO.setPlurianual(tipoLeiEscopo.getPlurianual());

            dto.setTipoLeiEscopo(tipoLeiEscopoDTO);
        }
    }

    private void convertTipoLeiDocumentoDTO(LeiAtoDTO dto, TipoLeiDocumento tipoLeiDocumento) {
        if (Objects.nonNull(tipoLeiDocumento)) {
            final TipoLeiDocumentoDTO tipoLeiDocumentoDTO = new TipoLeiDocumentoDTO();
            tipoLeiDocumentoDTO.setId(tipoLeiDocumento.getId());
            tipoLeiDocumentoDTO.setDescricao(tipoLeiDocumento.getDescricao());
            tipoLeiDocumentoDTO.setCodigo(tipoLeiDocumento.getCodigo());

            dto.setTipoLeiDocumento(tipoLeiDocumentoDTO);
        }
    }

    private void convertTipoLeiNaturezaDTO(LeiAtoDTO dto, TipoLeiNatureza tipoLeiNatureza) {
        if (Objects.nonNull(tipoLeiNatureza)) {
            final TipoLeiNaturezaDTO tipoLeiNaturezaDTO = new TipoLeiNaturezaDTO();
            tipoLeiNaturezaDTO.setId(tipoLeiNatureza.getId());
            tipoLeiNaturezaDTO.setDescricao(tipoLeiNatureza.getDescricao());
            tipoLeiNaturezaDTO.setCodigo(tipoLeiNatureza.getCodigo());

            dto.setTipoLeiNatureza(tipoLeiNaturezaDTO);
        }
    }

    /**
     * Caso não exista nenhum arquivo principal, o primeiro elemento é marcado como principal.
     */
    public void markArquivoPrincipalIfNoneExists() {
        // An existing principal is left untouched, and when several are already principal none are
        // cleared. With an empty list, findFirst finds nothing and no change is made. Example:
        // three files with none principal ends with only the first set to principal true.
        if (this.arquivos.stream().noneMatch(LeiAtoArquivo::getPrincipal)) {
            this.arquivos.stream().findFirst().ifPresent(arq -> arq.setPrincipal(true));
        }
    }

    // Returns true when dataCadastro differs, or when the other instance's getHashString differs
    // from this hashString. Because || short-circuits, a different dataCadastro returns true
    // without computing any fingerprint. This instance's dataCadastro and the other argument must
    // both be non-null, or a NullPointerException is thrown.
    public boolean hasChangesOnCloseDate(LeiAto other) {
        return !this.getDataCadastro().equals(other.getDataCadastro()) || !(other.getHashString().equals(hashString()));
    }
}
