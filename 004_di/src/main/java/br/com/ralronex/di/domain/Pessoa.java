/*
 * Maps a person or company record in the unico.pessoa table as a JPA entity, audited by Hibernate
 * Envers and kept in the second-level cache. The entity owns many child lists (addresses, bank
 * accounts, contacts, documents, partners, consortium members, images, custom fields, occurrences,
 * notes, indices and name changes), which are saved and deleted together with it. It reads
 * legacy-system codes and restriction data through read-only formula joins and subqueries.
 * Accessors derive a principal address, contact or bank account by scanning the lists for the
 * first flagged element, and many Boolean setters turn null into false. convertToEvent flattens
 * the entity and its children into a PessoaDTO through private helpers, and each list helper
 * clears its target DTO list before filling it.
 */
package br.com.ralronex.di.domain;

import br.com.caelum.stella.bean.validation.CPF;
import br.com.caelum.stella.bean.validation.NIT;
import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.common.dto.log.RevisionFieldDTO;
import br.com.ralronex.core.common.interfaces.RevisionFieldProvider;
import br.com.ralronex.core.converter.BooleanToStringConverter;
import br.com.ralronex.core.enumerable.common.CheckPessoaFisica;
import br.com.ralronex.core.enumerable.common.CheckPessoaJuridica;
import br.com.ralronex.core.enumerable.common.TipoPessoa;
import br.com.ralronex.core.jpa.hibernate.envers.DiffRevisionIgnore;
import br.com.ralronex.core.metamodel.annotation.CalculatedModel;
import br.com.ralronex.core.metamodel.annotation.Caption;
import br.com.ralronex.core.support.PessoaValidationGroupsQuery;
import br.com.ralronex.core.validator.Cnpj;
import br.com.ralronex.core.web.advice.JsonFilterFields;
import br.com.ralronex.di.domain.aise.AisePessoa;
import br.com.ralronex.di.domain.aise.AisePessoaCodigo;
import br.com.ralronex.di.domain.apice.ApicePessoa;
import br.com.ralronex.di.domain.apice.ApicePessoaCodigo;
import br.com.ralronex.di.domain.protocolo.ProtocoloPessoa;
import br.com.ralronex.di.domain.protocolo.ProtocoloPessoaCodigo;
import br.com.ralronex.di.domain.siscop.SiscopFornecedor;
import br.com.ralronex.di.domain.siscop.SiscopFornecedorCodigo;
import br.com.ralronex.di.domain.support.EloDomain;
import br.com.ralronex.di.domain.support.EntityPublisher;
import br.com.ralronex.di.service.PessoaUtils;
import br.com.ralronex.di.validation.SkipBatch;
import br.com.ralronex.unico.client.domain.enums.GrauInstrucao;
import br.com.ralronex.unico.client.domain.enums.PessoaCorPele;
import br.com.ralronex.unico.client.domain.enums.PessoaDeficiencia;
import br.com.ralronex.unico.client.domain.enums.PessoaEstadoCivil;
import br.com.ralronex.unico.client.domain.enums.PessoaNacionalidade;
import br.com.ralronex.unico.client.domain.enums.PessoaSexo;
import br.com.ralronex.unico.client.domain.enums.PessoaTipoEmpresa;
import br.com.ralronex.unico.client.dto.CrnmDTO;
import br.com.ralronex.unico.client.dto.DocumentoDTO;
import br.com.ralronex.unico.client.dto.EnderecoDTO;
import br.com.ralronex.unico.client.dto.PaisDTO;
import br.com.ralronex.unico.client.dto.PassaporteDTO;
import br.com.ralronex.unico.client.dto.PessoaAlteraRazaoDTO;
import br.com.ralronex.unico.client.dto.PessoaBancoDTO;
import br.com.ralronex.unico.client.dto.PessoaBancoEntidadeDTO;
import br.com.ralronex.unico.client.dto.PessoaContaDTO;
import br.com.ralronex.unico.client.dto.PessoaContatoDTO;
import br.com.ralronex.unico.client.dto.PessoaDTO;
import br.com.ralronex.unico.client.dto.PessoaDocDTO;
import br.com.ralronex.unico.client.dto.PessoaEnderecoDTO;
import br.com.ralronex.unico.client.dto.PessoaNif;
import br.com.ralronex.unico.client.dto.PessoaRg;
import br.com.ralronex.unico.client.dto.PessoaTipoEmpresaDTO;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.validation.Valid;
import javax.validation.constraints.NotBlank;

import lombok.AccessLevel;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;
import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.annotations.Formula;
import org.hibernate.annotations.JoinFormula;
import org.hibernate.annotations.WhereJoinTable;
import org.hibernate.envers.AuditJoinTable;
import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;
import org.hibernate.validator.constraints.Length;

/**
 * Lombok builds toString from the members marked ToString.Include and builds equals and hashCode
 * from id alone. Explicit getters and setters written below take the place of the Lombok ones with
 * the same name. DynamicInsert makes Hibernate insert only non-null columns, and DynamicUpdate
 * makes it update only changed columns. Rows are cached in the second-level cache with read-write
 * concurrency.
 */
@Entity
@Table(name = "unico.pessoa")
@DynamicInsert
@DynamicUpdate
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region = "ehcache")
@Audited
@JsonFilterFields(of = {"id", "nome", "tipoPessoa", "cnpjCpf", "formattedCnpjCpf", "inativo", "observacao", "situacao",
		"ramoAtividades.id", "ramoAtividades.descricao", "inscMunDataVigencia", "protocolo", "nomeFantasia", "dataAberturaCnpj", "nit",
		"dataInclusao", "pis", "idTcePR", "dataNascimento", "cargo", "dataCadastro", "nire", "contato.telefoneResidencial",
		"contato.telefoneFax", "contato.telefoneComercial", "contato.brasileiro", "contato.dataJuntaComercial", "contato.representanteLegal",
		"contato.nome", "contato.telefoneCelular", "contato.homePage", "contato.representante", "contato.rg", "contato.orgaoEmissor",
		"contato.cpf", "contato.email", "autonomo", "optanteSimples", "codigoSistemaAnterior",
		"contatos.principal", "contatos.id", "contatos.contato.telefoneResidencial", "contatos.contato.telefoneFax",
		"contatos.contato.telefoneComercial", "contatos.contato.brasileiro", "contatos.contato.dataJuntaComercial",
		"contatos.contato.representanteLegal", "contatos.contato.nome", "contatos.contato.telefoneCelular", "contatos.contato.homePage",
		"contatos.contato.representante", "contatos.contato.rg", "contatos.contato.orgaoEmissor", "contatos.contato.cpf", "contatos.contato.email",
		"inscMunDataRenovacao", "contribuinte", "entidadeEsportiva", "produtorRural", "dataAlteracao", 
		"rg.uf.sigla", "rg.uf.id", "rg.uf.descricao", "rg.uf.pais.id", "rg.uf.pais.descricao", "rg.uf.pais.codigoBacen", "rg.numero", "rg.orgaoEmissor",
		"rg.dataEmissao", "enderecos.principal", "enderecos.endereco.cidade.uf.sigla", "enderecos.endereco.cidade.uf.id", "enderecos.endereco.cidade.uf.descricao",
		"enderecos.endereco.cidade.uf.pais.id", "enderecos.endereco.cidade.codigoIbge", "enderecos.endereco.cidade.codigoAplic", "enderecos.endereco.cidade.inativo", 
		"enderecos.endereco.cidade.id", "enderecos.endereco.cidade.descricao", "enderecos.endereco.cidade.codigoNacional", "enderecos.endereco.tipo", 
		"enderecos.endereco.complemento", "enderecos.endereco.numero", "enderecos.endereco.distrito",
		"enderecos.endereco.condominio", "enderecos.endereco.logradouro.cidade.id", "enderecos.endereco.logradouro.id", "enderecos.endereco.logradouro.descricao",
		"enderecos.endereco.bairro.cidade.uf.sigla", "enderecos.endereco.bairro.cidade.uf.id", "enderecos.endereco.bairro.cidade.inativo", "enderecos.endereco.bairro.cidade.id", 
		"enderecos.endereco.bairro.inativo", "enderecos.endereco.bairro.id", "enderecos.endereco.bairro.descricao", "enderecos.endereco.cep", "enderecos.id", "enderecos.endereco.logradouro.tipoLogDesc",
		"rh.cidadeTitulo.uf.sigla", "rh.cidadeTitulo.uf.id", "rh.cidadeTitulo.uf.descricao", "rh.cidadeTitulo.uf.pais.id", "rh.cidadeTitulo.codigoIbge", 
		"rh.cidadeTitulo.codigoAplic", "rh.cidadeTitulo.inativo", "rh.cidadeTitulo.id", "rh.cidadeTitulo.descricao", "rh.cidadeTitulo.codigoNacional",
		"rh.cidadeNascimento.uf.sigla", "rh.cidadeNascimento.uf.id", "rh.cidadeNascimento.uf.pais.id", "rh.cidadeNascimento.codigoIbge", 
		"rh.cidadeNascimento.codigoAplic", "rh.cidadeNascimento.inativo", "rh.cidadeNascimento.id", "rh.cidadeNascimento.descricao",						
		"rh.conjuge", "rh.comum.olhos", "rh.comum.livroCertidaoObito", "rh.comum.cor", "rh.comum.carteiraModelo19", 
		"rh.comum.reservista", "rh.comum.categoriaReservista", "rh.comum.dataObito", "rh.comum.sinais", "rh.comum.cabelo", 
		"rh.comum.registroProfissional", "rh.comum.certidaoObito", "rh.comum.certidaoNascimento", "rh.comum.folhaCertidaoNasc", 
		"rh.comum.dataExpedicaoCNH", "rh.comum.dataPis", "rh.comum.zonaEleitoral", "rh.comum.dataRegistroPro", 
		"rh.comum.secaoEleitoral", "rh.comum.ctps", "rh.comum.dataChegada", "rh.comum.folhaCertidaoObito", 
		"rh.comum.dataExpedicaoCtps", "rh.comum.cnh", "rh.comum.orgaoRegistroPro", "rh.comum.categoriaCNH", 
		"rh.comum.observacaoCNH", "rh.comum.peso", "rh.comum.serieCtps", "rh.comum.estadoCtps", "rh.comum.carteiraDigital", 
		"rh.comum.estadoCivil", "rh.comum.inscricaoINSS", "rh.comum.dataINSS", "rh.comum.livroCertidaoNasc", 
		"rh.comum.altura", "rh.comum.prontuarioCNH", "rh.comum.regiaoReservista", "rh.comum.dataValidadeCNH",
		"rh.comum.deficiente", "rh.comum.nomePai", "rh.comum.tituloEleitor", "rh.comum.sexo", "rh.comum.nacionalidade",
		"rh.comum.nomeMae", "rh.comum.causaMorte", "rh.comum.tipoSanguineo", "inscricaoEstadual", "pessoal",
		"matricula", "estrangeiro", "microEmpresa", 
		"alteracoesRazao.inicioVigencia", "alteracoesRazao.nomeNovo", "alteracoesRazao.id", "alteracoesRazao.nomeAntigo", "alteracoesRazao.motivacao", 
		"dataIniSuspensao", "dataFimSuspensao", "observacaoJudicial", "oab",
		"documentos.doc.dataValidade", "documentos.doc.documento.tipoDocumento", "documentos.doc.documento.codigoTce",
		"documentos.doc.documento.classificacao", "documentos.doc.documento.id", "documentos.doc.documento.possuiValidade",
		"documentos.doc.documento.apresentadoPor", "documentos.doc.documento.descricao", "documentos.doc.arquivo.id", "documentos.doc.arquivo.nome",
		"documentos.doc.arquivo.dataCriacao", "documentos.doc.arquivo.mimeType", "documentos.doc.arquivo.fullPath", "documentos.doc.numeroDocumento",
		"documentos.doc.dataEmissao", "documentos.doc.dataAlteracao", "documentos.id",
		"documentos.doc.usuarioDocumento", "documentos.doc.nomeUsuarioDocumento",
		"ocorrencias.id", "ocorrencias.sequencia", "ocorrencias.data", "ocorrencias.dataPublicacao", "ocorrencias.tipo.id", "ocorrencias.tipo.descricao",
		"ocorrencias.tipo.controlaRestricao", "ocorrencias.observacao", "ocorrencias.status", "ocorrencias.dataRestricaoInicio",
		"ocorrencias.tipo.descricao", "ocorrencias.fundamento", "ocorrencias.arquivo.nome", "ocorrencias.dataRestricaoFim", "ocorrencias.arquivo.id",
		"ocorrencias.mostraPortal", "ocorrencias.processoAdministrativo", "ocorrencias.valorMulta", "ocorrencias.numeroOrgaoOficial", "ocorrencias.paginaOrgaoOficial",
		"ocorrencias.arquivo.dataCriacao", "ocorrencias.arquivo.mimeType", "ocorrencias.arquivo.fullPath", "ocorrencias.entidades.id", "ocorrencias.entidades.nome",
		"observacoes.id", "observacoes.sequencia", "observacoes.descricao", "observacoes.usuario", "observacoes.data",
		"audespEspecial", "cau", "escolaridade", 
		"cnae.codigo", "cnae.admiteMovimento", "cnae.id", "cnae.descricao",
		"endereco.cidade.uf.sigla", "endereco.cidade.uf.id", "endereco.cidade.uf.descricao", 
		"endereco.cidade.uf.pais.id", "endereco.cidade.codigoIbge", "endereco.cidade.codigoAplic", "endereco.cidade.inativo", 
		"endereco.cidade.id", "endereco.cidade.descricao", "endereco.cidade.codigoNacional", "endereco.tipo", 
		"endereco.complemento", 
		"endereco.numero", "endereco.logradouro.cidade.id", "endereco.logradouro.id", "endereco.logradouro.descricao",
		"endereco.bairro.cidade.uf.sigla",
		"endereco.bairro.cidade.uf.id", "endereco.bairro.cidade.inativo", "endereco.bairro.cidade.id", "endereco.bairro.inativo", "endereco.bairro.id", 
		"endereco.bairro.descricao", "endereco.cep", "crea", "audespGenerica", "inscricaoMunicipal", "responsavelliquidacao",
		"tipoEmpresa", "fornecedor",
		"consorcio", "dataIssqn",	"restricaojudicial",
		"capitalsocial", "datacapitalsocial",
		"socios.socio.funcao", "socios.socio.socio.nome", "socios.socio.socio.id", "socios.socio.socio.cnpjCpf", "socios.socio.dataRegistro", 
		"socios.socio.tipoRegistro", "socios.socio.numeroRegistro", "socios.socio.participacao", "socios.socio.dataDesligamento", "socios.id",
		"consorciados.consorciado.id", "consorciados.consorciado.nome", "consorciados.consorciado.nome", "consorciados.consorciado.cnpjCpf",
		"consorciados.id", "consorciados.percentual", "consorciados.tipoEmpresa",
		"codigoProtocolo", "codigoSiscop", "codigoAise", "codigoApice",
		"banco.principal", "banco.dataEncerramento", "banco.operacao", "banco.conta", "banco.ordemBancaria", 
		"banco.agencia.codigo", "banco.agencia.cidade.uf.sigla", "banco.agencia.cidade.uf.id", "banco.agencia.cidade.uf.pais.id", 
		"banco.agencia.cidade.codigoIbge", "banco.agencia.cidade.id", "banco.agencia.cidade.descricao", "banco.agencia.banco.codigo", 
		"banco.agencia.cidade.inativo", "banco.agencia.banco.id", "banco.agencia.banco.descricao", 
		"banco.agencia.id", "banco.agencia.descricao", "banco.tipoConta", "banco.dataAbertura",
		"bancosPessoa.conta.principal", "bancosPessoa.contaSalario", "bancosPessoa.conta.dataEncerramento", "bancosPessoa.conta.operacao", "bancosPessoa.conta.conta", "bancosPessoa.conta.ordemBancaria",
		"bancosPessoa.conta.agencia.codigo", "bancosPessoa.conta.agencia.cidade.uf.sigla", "bancosPessoa.conta.agencia.cidade.uf.id", 
		"bancosPessoa.conta.agencia.cidade.uf.pais.id", "bancosPessoa.conta.agencia.cidade.codigoIbge", "bancosPessoa.conta.agencia.cidade.inativo", 
		"bancosPessoa.conta.agencia.cidade.id", "bancosPessoa.conta.agencia.cidade.descricao", "bancosPessoa.conta.agencia.banco.codigo", 
		"bancosPessoa.conta.agencia.banco.id", "bancosPessoa.conta.agencia.banco.descricao", "bancosPessoa.conta.agencia.id", "bancosPessoa.conta.agencia.descricao", 
		"bancosPessoa.conta.tipoConta", "bancosPessoa.conta.dataAbertura", 
		"bancosPessoa.codigosTCE.entidade.id", "bancosPessoa.codigosTCE.entidade.nome", "bancosPessoa.codigosTCE.codigoTCE", "bancosPessoa.codigosTCE.id",
		"bancosPessoa.codigoTCE", "bancosPessoa.validaDigito", "bancosPessoa.id", "bancosPessoa.padraoNovo",
		"imagens.arquivo.nome", "imagens.arquivo.content.binary", "imagens.arquivo.content.id", "imagens.arquivo.mimeType", "imagens.imagem", "imagens.arquivo.id",
		"imagens.arquivo.dataCriacao", "imagens.id", "imagens.principal",
		"cnae.situacaoSna", "cnae.situacaoMei", "cnae.inicioValidade", "cnae.classificacaoAtividade", "cnae.valorBaseCalculo", "cnae.grauRisco",
		"empresaRegional", "protocoloPessoa.pessoa", "siscopPessoa.codigo", "apicePessoa.pessoa", "aisePessoa.pessoa",
		"agricultorFamiliar", "rh.comum.ufExpedicaoCNH", "rh.comum.numeroRIC", "rh.comum.dataExpedicaoRIC", "rh.comum.dataValidadeRIC", "rh.comum.orgaoEmissorRIC", "rh.comum.ufEmissorRIC",
		"rh.comum.ufExpedicaoRNE", "rh.comum.rneOrgaoEmissor", "rh.comum.rneDataExpedicao", "rh.categoriaRegistroProfissional", "rh.emissaoRegistroProfissional", "rh.validadeRegistroProfissional", "rh.observacaoRegistroProfissional",
		"campocustomizados.id", "campocustomizados.campoCustomizado.id", "campocustomizados.valor", "dataMaximaRestricao", "possuiRestricao", "nomeSocial", "objetoSocial", "departamento", "ramal",
		"inabilitadoContratosFuturos",
		"pessoaEnderecoPrincipal.endereco.logradouro.descricao","pessoaEnderecoPrincipal.endereco.bairro.id", "pessoaEnderecoPrincipal.endereco.bairro.descricao", 
		"pessoaEnderecoPrincipal.endereco.logradouro.id", "pessoaEnderecoPrincipal.endereco.numero", "pessoaEnderecoPrincipal.endereco.complemento", "pessoaEnderecoPrincipal.endereco.cidade.id",
		"pessoaEnderecoPrincipal.endereco.cidade.descricao",
		"indices.id",  "indices.dataCadastro", "indices.ano", "indices.ativoCirculante", "indices.ativoNaoCirculante",
		"indices.ativoTotal", "indices.patrimonioLiquido", "indices.passivoCirculante", "indices.passivoNaoCirculante", "indices.indiceSolvencia",
		"indices.capitalSocial", "indices.observacao",
		"nif.numero", "nif.dataEmissao", "crnm.numero", "crnm.dataEmissao", "crnm.dataValidade", "passaporte.numero", "passaporte.dataEmissao", "passaporte.dataValidade", "passaporte.paisEmissor",
		"passaporte.paisEmissor.id", "passaporte.paisEmissor.descricao", "passaporte.codigoBacen",
		"integradoReceitaFederal",
		"rh.cpfMae", "rh.cpfPai",
		"crc",
		"tipoUnidadeGestora.descricao", "tipoUnidadeGestora.codigoTCE"
})
@Getter
@Setter
@ToString(onlyExplicitlyIncluded = true)
@EqualsAndHashCode(onlyExplicitlyIncluded = true)
@NoArgsConstructor
@SuppressWarnings({"PMD.AvoidDuplicateLiterals"})
public class Pessoa extends EloDomain<Long> implements PessoaValidationGroupsQuery, EntityPublisher<PessoaDTO, Long>, RevisionFieldProvider {
	
	// This is the only member of equals and hashCode, so two instances compare equal exactly when
	// their ids are equal. That includes two unsaved instances whose ids are both still null.
	@Id
	@EloSequence
	@Caption("Código")
	@ToString.Include
	@EqualsAndHashCode.Include
	private Long id;
	
	// NotBlank is checked only when the SkipBatch group is validated. The 3 to 150 length rule
	// belongs to the default group, and it accepts a null value.
	@NotBlank(groups = SkipBatch.class)
	@Length(min = 3, max = 150)
	@Caption("Nome")
	@ToString.Include
	private String nome;
	
	// New instances default to FISICA, and the value is stored in a one-character column.
	// queryValidationsGroup reads it to choose the document validation group, and convertToEvent
	// sends its value.
	@Column(length = 1)
	@Caption("Tipo Pessoa")
	@ToString.Include
	private TipoPessoa tipoPessoa = TipoPessoa.FISICA;
	
	// The CPF check runs only under CheckPessoaFisica and the CNPJ check only under
	// CheckPessoaJuridica. Which rule applies therefore depends on the groups the validator
	// receives, which queryValidationsGroup derives. getFormattedCnpjCpf builds the display form
	// from this raw value.
	@Column(name = "cnpj_cpf")
	@Length(max = 20)
	@Caption("Cpf/Cnpj")
	@CPF(groups = CheckPessoaFisica.class)
	@Cnpj(groups = CheckPessoaJuridica.class)
	@ToString.Include
	private String cnpjCpf;
	
	// Its columns are embedded in this row, and Valid makes validating a Pessoa also validate the
	// RG's own constraints. convertToEvent copies numero, dataEmissao and orgaoEmissor only when
	// it is non-null.
	@Embedded
	@Caption("RG")
	@Valid
	private Rg rg;
	
	// This is a unidirectional one-to-many. The child row's pessoa column is set on insert and
	// never updated, so a child cannot be moved to another Pessoa through the list. With
	// orphanRemoval, taking an element out deletes its row. The list is final and Lombok generates
	// no setter for final fields, so callers change its contents rather than replace it.
	// getEndereco and markEnderecoPrincipalIfNoneExists scan it in list order.
	@OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
	@JoinColumn(name = "pessoa", updatable = false, nullable = false)
	@Valid
	@Getter
	@Caption("Endereços")
	@AuditJoinTable(name = "unico.pessoa_enderecopessoa_aud")
	private final List<PessoaEndereco> enderecos = new ArrayList<>();
	
	// It follows the same cascade and orphan-removal rules as enderecos. getBanco scans it for the
	// principal account, and createBancosPessoaDTO maps it into the event, skipping entries
	// without a conta.
	@OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
	@JoinColumn(name = "pessoa", updatable = false, nullable = false)
	@Valid
	@Caption("Bancos")
	@AuditJoinTable(name = "unico.pessoa_bancopessoa_aud")
	private final List<PessoaBanco> bancosPessoa = new ArrayList<>();
	
	// Rows are loaded ordered by id, so the first match in getContato or
	// markContatoPrincipalIfNoneExists is the lowest loaded id. Elements added in memory keep
	// their insertion position until the entity is reloaded.
	@OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
	@JoinColumn(name = "pessoa", updatable = false, nullable = false)
	@Valid
	@Caption("Contatos")
	@AuditJoinTable(name = "unico.pessoa_contatopessoa_aud")
	@OrderBy(value = "id")
	private final List<PessoaContato> contatos = new ArrayList<>();
		
	// The mapping does not fix the order. getDocumentos sorts the list in place on every call, and
	// createDocumentosDTO reads it through that getter, so events carry the sorted order.
	@OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
	@JoinColumn(name = "pessoa", updatable = false, nullable = false)
	@Valid
	@Caption("Documentos")
	@AuditJoinTable(name = "unico.pessoa_documentopessoa_aud")
	private final List<PessoaDocumento> documentos = new ArrayList<>();
	
	// Owned and cascaded like the other child lists, but convertToEvent does not copy it into the
	// event.
	@OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
	@JoinColumn(name = "pessoa", updatable = false, nullable = false)
	@Valid
	@AuditJoinTable(name = "unico.pessoa_sociopessoa_aud")
	@Caption("Sócios")
	private final List<PessoaSocio> socios = new ArrayList<>();
	
	@OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
	@JoinColumn(name = "pessoa", updatable = false, nullable = false)
	@Valid
	@AuditJoinTable(name = "unico.pessoa_pessoaconsorciada_aud")
	@Caption("Consorciados")
	private final List<PessoaConsorciada> consorciados = new ArrayList<>();
	
	@OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
	@JoinColumn(name = "pessoa", updatable = false, nullable = false)
	@Valid
	@AuditJoinTable(name = "unico.pessoa_imagempessoa_aud")
	@Caption("Imagem")
	private final List<PessoaImagem> imagens = new ArrayList<>();
	
	// Its foreign key column is id_pessoa, while the other owned lists join on pessoa.
	@OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
	@JoinColumn(name = "id_pessoa", updatable = false, nullable = false)
	@Valid
	@AuditJoinTable(name = "unico.pessoa_campo_customizados_aud")
	@Caption("Campo Customizado")
	private final List<PessoaCampoCustomizado> campocustomizados = new ArrayList<>();
	
	// The child side owns this association, so the foreign key is written from each
	// PessoaOcorrencia's pessoa field. A new occurrence must reference this Pessoa as well as be
	// added here. Rows are loaded in ascending sequencia. The possuiRestricao and
	// dataMaximaRestricao subqueries read pessoaocorrencia in the database, so they do not see
	// unsaved changes to this list.
	@OrderBy(value = "sequencia ASC")
	@OneToMany(mappedBy = "pessoa", cascade = CascadeType.ALL, orphanRemoval = true)
	@Valid
	@Caption("Ocorrências")
	@AuditJoinTable(name = "unico.pessoa_pessoaocorrencia_aud")
	private final List<PessoaOcorrencia> ocorrencias = new ArrayList<>();
	
	// Like ocorrencias, the child's pessoa field owns the foreign key, and rows are loaded in
	// ascending sequencia.
	@OrderBy(value = "sequencia ASC")
	@OneToMany(mappedBy = "pessoa", cascade = CascadeType.ALL, orphanRemoval = true)
	@Valid
	@Caption("Observações")
	@AuditJoinTable(name = "unico.pessoa_pessoaobservacao_aud")
	private final List<PessoaObservacao> observacoes = new ArrayList<>();
	
	// The child side owns this association. Unlike the other owned lists it has no Valid, so
	// validating a Pessoa does not cascade into its indices.
	@OneToMany(mappedBy = "pessoa", cascade = CascadeType.ALL, orphanRemoval = true)
	@Caption("Índices")
	@AuditJoinTable(name = "unico.indicepessoa_aud")
	private final List<IndicePessoa> indices = new ArrayList<>();
	
	// This flag and the ones that follow default to FALSE on new instances. Where an explicit
	// setter exists below, it passes the argument through BooleanUtils.toBoolean, so null is
	// stored as false.
	@Caption("Restrição Judicial")
	private Boolean restricaojudicial = Boolean.FALSE;
	
	@Caption("Responsável Liquidação")
	private Boolean responsavelliquidacao = Boolean.FALSE;
	
	@Caption("Micro Empresa")
	private Boolean microEmpresa = Boolean.FALSE;
	
	@Caption("Autonômo")
	private Boolean autonomo = Boolean.FALSE;
	
	@Caption("Estrangeiro")
	private Boolean estrangeiro = Boolean.FALSE;
	
	// getContribuinte reads this flag through BooleanUtils.isTrue, so a null value reads as false.
	@Caption("Contribuinte")
	@ToString.Include
	private Boolean contribuinte = Boolean.FALSE;
	
	@Caption("Entidade Esportiva")
	private Boolean entidadeEsportiva = Boolean.FALSE;
	
	@Caption("Produtor Rural")
	private Boolean produtorRural = Boolean.FALSE;
	
	@Caption("Fornecedor")
	@ToString.Include
	private Boolean fornecedor = Boolean.FALSE;
	
	@Caption("Consórcio")
	@ToString.Include
	private Boolean consorcio = Boolean.FALSE;
	
	@Caption("Funcionário")
	@ToString.Include
	private Boolean pessoal = Boolean.FALSE;
	
	@Caption("Protocolo")
	@ToString.Include
	private Boolean protocolo = Boolean.FALSE;
	
	@Caption("Inativo")
	@ToString.Include
	private Boolean inativo = Boolean.FALSE;
	
	@Caption("Optante Simples")
	private Boolean optanteSimples = Boolean.FALSE;

	@Caption("Empresa Regional")
	private Boolean empresaRegional = Boolean.FALSE;
	
	@Caption("Agricultor Familiar")
	private Boolean agricultorFamiliar = Boolean.FALSE;
	
	@Caption("Inabilitado Contratos Futuros")
	private Boolean inabilitadoContratosFuturos = Boolean.FALSE;
	
	@Length(max = 20)
	@Caption("Inscrição Estadual")
	private String inscricaoEstadual;
	
	@Length(max = 150)
	@Caption("Nome Fantasia")
	private String nomeFantasia;
	
	@Length(max = 1000)
	@Caption("Observação")
	private String observacao;
	
	@Length(max = 1000)
	@Caption("Observação Judicial")
	private String observacaoJudicial;
	
	@Caption("Id Tce PR")
	private Long idTcePR;
	
	// Set to the current date whenever an instance is constructed, including through Pessoa.of.
	// For rows loaded by JPA, the stored value overwrites it.
	@Caption("Data Inclusão")
	private LocalDate dataInclusao = LocalDate.now();
	
	@Caption("Data Alteração")
	private LocalDateTime dataAlteracao;
	
	@Caption("Data Alteração com informações do Infoconv")
	private LocalDateTime dataAlteracaoInfoconv;
	
	@Caption("Data Cadastro")
	private LocalDate dataCadastro;
	
	// The NIT format check runs only under SkipBatch, while the 20-character limit applies in the
	// default group.
	@Length(max = 20)
	@Caption("Pis")
	@NIT(groups = SkipBatch.class)
	private String pis;
	
	@Length(max = 20)
	@Caption("Inscrição Municipal")
	private String inscricaoMunicipal;
	

	@Caption("Escolaridade")
	private GrauInstrucao escolaridade;
	

	// Lombok's getter is turned off, and getSituacao below returns the field unchanged.
	// convertToEvent sends its value as situacaoFornecedor when it is non-null.
	@Getter(AccessLevel.NONE)
	@Caption("Situação")
	private PessoaSituacao situacao = PessoaSituacao.DEFAULT;
	

	// Lombok's getter is turned off in favour of getTipoEmpresa below. convertToEvent turns the
	// value into a PessoaTipoEmpresaDTO holding its value and description, or null when unset.
	@Caption("Tipo Empresa")
	@Valid
	@Getter(AccessLevel.NONE)
	private PessoaTipoEmpresa tipoEmpresa;
	

	@Caption("Data de Nascimento")
	private LocalDate dataNascimento;
	
	
	// If this field or audespEspecial is non-empty, queryValidationsGroup returns no groups, so
	// the CPF and CNPJ checks tied to tipoPessoa are not requested through that path.
	@Length(max = 20)
	@Caption("Audesp Inscrição Genérica")
	private String audespGenerica;
	
	
	@Length(max = 20)
	@Caption("Audesp Inscrição Especial")
	private String audespEspecial;
	

	@Caption("Data Renovação da Inscrição Municipal")
	private LocalDate inscMunDataRenovacao;
	
	@Length(max = 15)
	@Caption("CAU")
	private String cau;
	
	@Length(max = 15)
	@Caption("CREA")
	private String crea;
	
	@Length(max = 15)
	@Caption("OAB")
	private String oab;
	
	@Length(max =15)
	@Caption("CRC")
	private String crc;
	
	@Caption("Data vigência da inscrição Municipal")
	private LocalDate inscMunDataVigencia;
	
	@Caption("Data final de supensão")
	private LocalDate dataFimSuspensao;
	
	@Caption("Data início de supensão")
	private LocalDate dataIniSuspensao;
	
	@Length(max = 50)
	@Caption("Cargo")
	private String cargo;
	
	@Length(max = 20)
	@Caption("Matrícula")
	private String matricula;
	
	@Caption("Data Abertura Cnpj")
	private LocalDate dataAberturaCnpj;
	
	@Caption("Data ISSQN")
	private LocalDate dataIssqn;

	@Length(max = 12)
	@Caption("NIRE")
	private String nire;
	
	@Length(max = 12)
	@Caption("NIT")
	private String nit;
	
	@Length(max = 18)
	@Caption("Código Sistema Anterior")
	private String codigoSistemaAnterior;
	
	// There is no cascade, so the referenced Cnae must already be persistent when this Pessoa is
	// saved.
	@ManyToOne
	@Caption("Cnae")
	private Cnae cnae;
	
	@Caption("Capital social")
	private Double capitalsocial;
	
	@Caption("Data capital social")
	private LocalDate datacapitalsocial;
	
	// Links are stored in unico.pessoa_ramoatividade, with no cascade. Changing the set only adds
	// or removes link rows, and the referenced RamoAtividade rows must already exist. Being a Set,
	// it holds each activity once, as judged by RamoAtividade's equals.
	@ManyToMany
	@Caption("Ramos")
	@JoinTable(name = "unico.pessoa_ramoatividade", 
		joinColumns = @JoinColumn(name = "pessoa", referencedColumnName = "id"),
		inverseJoinColumns = @JoinColumn(name = "ramoatividade", referencedColumnName = "id"))
	private final Set<RamoAtividade> ramoAtividades = new HashSet<>();

	// Holds the history of name changes, owned and cascaded like enderecos.
	// createAlteracoesRazaoDTO maps each entry into the event.
	@OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
	@JoinColumn(name = "pessoa", updatable = false, nullable = false)
	@Valid
	@Caption("Alterações Razão")
	@AuditJoinTable(name = "unico.pessoa_pessoaalterarazao_aud")
	@Getter
	private final List<PessoaAlteraRazao> alteracoesRazao = new ArrayList<>();

	// Embedded personnel data. The sexo, cor, estadoCivil, nacionalidade and deficiente helpers
	// below read it, and convertToEvent takes dataObito and cidadeNascimento from it.
	@Embedded
	@Valid
	@Caption("RH")
	private PessoaRH rh;
	
	// This read-only association matches this row's id against idUnico in the legacy code table.
	// It has no setter and is not audited, because the link follows from id alone. With lazy
	// fetching, the code row loads only when it is accessed. The next three fields follow the same
	// pattern for the other legacy systems.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinFormula(value = "id", referencedColumnName = "idUnico")
	@NotAudited
	@Setter(AccessLevel.NONE)
	private AisePessoaCodigo aisePessoa;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinFormula(value = "id", referencedColumnName = "idUnico")
	@NotAudited
	@Setter(AccessLevel.NONE)
	private SiscopFornecedorCodigo siscopPessoa;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinFormula(value = "id", referencedColumnName = "idUnico")
	@NotAudited
	@Setter(AccessLevel.NONE)
	private ApicePessoaCodigo apicePessoa;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinFormula(value = "id", referencedColumnName = "idUnico")
	@NotAudited
	@Setter(AccessLevel.NONE)
	private ProtocoloPessoaCodigo protocoloPessoa;

	// A subquery computes this on each load. It yields 'S' when any occurrence of this person has
	// a type with controlarestricao = 'S', and 'N' otherwise. The value is neither stored nor
	// audited, and it reflects saved occurrences only.
	@NotAudited
	@Caption("Possui Restrição")
	@Formula("(select case when exists(select * from {SCHEMA_UNICO}.pessoaocorrencia po " +
			"                        inner join {SCHEMA_UNICO}.tipoocorrencia tpo on tpo.id = po.tipoocorrencia_id " +
			"                        where po.pessoa_id = p.id and tpo.controlarestricao = 'S') " +
			"               then 'S' else 'N' end " +
			"                from {SCHEMA_UNICO}.pessoa p " +
			"                where p.id = id)")
	private Boolean possuiRestricao;

	// Computed on load as the latest datarestricaofim among this person's occurrences. It is null
	// when there are no occurrences or all their end dates are null, because SQL max ignores
	// nulls.
	@NotAudited
	@Caption("Data Máxima Restrição")
	@Formula("(select max(po.datarestricaofim) from {SCHEMA_UNICO}.pessoaocorrencia po " +
			"     where po.pessoa_id = id)")
	private LocalDate dataMaximaRestricao;

	// Stored through BooleanToStringConverter rather than as a plain boolean column, and excluded
	// from auditing.
	@NotAudited
	@Caption("Envia para o E-Social")
	@Convert(converter = BooleanToStringConverter.class)
	private Boolean enviaParaEsocial = Boolean.FALSE;
	
	@Caption("Nome Social")
	@Length(max = 150)
	private String nomeSocial;

	@Caption("Objeto Social")
	@Length(max = 1000)
	private String objetoSocial;

	// A second, read-only view over the address link rows, limited by the join-table clause
	// principal = 'S' and loaded from the database. The Lombok accessors are turned off, and
	// JsonIgnore keeps the raw list out of JSON.
	@ManyToMany
	@JsonIgnore
	@JoinTable(name = "unico.enderecopessoa",
			joinColumns = @JoinColumn(name = "pessoa"),
			inverseJoinColumns = @JoinColumn(name = "id"))
	@WhereJoinTable(clause = " principal = 'S' ")
	@NotAudited
	@Caption("Endereço Principal")
	@Getter(AccessLevel.NONE)
	@Setter(AccessLevel.NONE)
	private List<PessoaEndereco> pessoaEnderecoPrincipal = new ArrayList<>();
	
	
	// Returns the first database-flagged principal address, or null when none is flagged. Unlike
	// getEndereco, it does not see unsaved changes to the principal flags in enderecos.
	// JsonProperty marks this single-element getter for serialization.
	@JsonProperty
	public PessoaEndereco getPessoaEnderecoPrincipal() {
		return this.pessoaEnderecoPrincipal.isEmpty() ? null : this.pessoaEnderecoPrincipal.get(0);
	}

	// convertToEvent copies numero and dataEmissao into a PessoaNif only when this is non-null.
	@Embedded
	@Caption("NIF")
	@Valid
	@Getter(value = AccessLevel.PUBLIC)
	@Setter
	private Nif nif;

	// createCrnm copies the fields that are set. The event always receives a CrnmDTO, which is
	// empty when this is null.
	@Embedded
	@Caption("Carteira de Registro Nacional Migratório")
	@Getter(value = AccessLevel.PUBLIC)
	@Setter
	private Crnm crnm;

	// createPassaporte copies the fields that are set, including the issuing country as a PaisDTO.
	// The event always receives a PassaporteDTO.
	@Embedded
	@Caption("Passaporte")
	@Getter(value = AccessLevel.PUBLIC)
	@Setter
	private Passaporte passaporte;

	// Read through getIntegradoReceitaFederal, which returns a primitive and reads null as false.
	@Column(name = "integradoreceitafederal")
	@Caption("Integrado Receita Federal")
	private Boolean integradoReceitaFederal = Boolean.FALSE;
	
	@Caption("Tipo Unidade Gestora")
	@ManyToOne
	@JoinColumn(name = "tipounidadegestora")
	@NotAudited
	private TipoUnidadeGestora tipoUnidadeGestora;
	
	@Caption("Departamento")
	@Length(max = 20)
	private String departamento;
	
	@Caption("Ramal")
	@Length(max = 15)
	private String ramal;
	
	// Marked Transient, so it is neither persisted nor audited. Lombok names its accessors
	// getIsServiceAccount and setIsServiceAccount.
	@Transient
	@Setter
	@Getter
	private Boolean isServiceAccount = Boolean.FALSE;

	// This helper and the four below are package-private and feed convertToEvent. Each returns
	// null when rh is absent, but expects rh.getComum() to be non-null whenever rh is set.
	PessoaSexo getSexo() {
		if (Objects.isNull(rh)) return null;
		return rh.getComum().getSexo();
	}

	PessoaCorPele getCor() {
		if (Objects.isNull(rh)) return null;
		return rh.getComum().getCor();
	}

	PessoaEstadoCivil getEstadoCivil() {
		if (Objects.isNull(rh)) return null;
		return rh.getComum().getEstadoCivil();
	}

	PessoaNacionalidade getNacionalidade() {
		if (Objects.isNull(rh)) return null;
		return rh.getComum().getNacionalidade();
	}

	PessoaDeficiencia getDeficiente() {
		if (Objects.isNull(rh)) return null;
		return rh.getComum().getDeficiente();
	}

	// These fluent setters assign fields directly and skip the null-to-false step of the matching
	// explicit setters. For example, withPessoal(null) leaves pessoal null, while setPessoal(null)
	// stores FALSE.
	public Pessoa withNome(String nome) {
		this.nome = nome;
		return this;
	}
	
	public Pessoa withTipoPessoa(TipoPessoa tipoPessoa) {
		this.tipoPessoa = tipoPessoa;
		return this;
	}
	
	public Pessoa withPessoal(Boolean pessoal) {
		this.pessoal = pessoal;
		return this;
	}
	
	public Pessoa withPis(String pis) {
		this.pis = pis;
		return this;
	}
	
	public Pessoa withFornecedor(Boolean fornecedor) {
		this.fornecedor = fornecedor;
		return this;
	}
	
	public Pessoa withConsorcio(Boolean consorcio) {
		this.consorcio = consorcio;
		return this;
	}
	
	public Pessoa withProtocolo(Boolean protocolo) {
		this.protocolo = protocolo;
		return this;
	}
	
	public Pessoa withContribuinte(Boolean contribuinte) {
		this.contribuinte = contribuinte;
		return this;
	}
	
	public Pessoa withCnpjCpf(String cnpjCpf) {
		this.cnpjCpf = cnpjCpf;
		return this;
	}
	
	// Routes through setId, so both ways of assigning the id go through the same method.
	public Pessoa withId(Long id) {
		setId(id);
		return this;
	}
	

	public Pessoa withRg(Rg rg) {
		this.rg = rg;
		return this;
	}

	// Implements EloDomain's id accessor by returning the mapped field.
	@Override
	public Long getId() {
		return this.id;
	}
	
	public void setId(Long id) {
		this.id = id;
	}
	
	public Boolean getRestricaojudicial() {
		return this.restricaojudicial;
	}
	
	public void setRestricaojudicial(Boolean restricaojudicial) {
		// For example, null becomes FALSE and TRUE stays TRUE, so the field never holds null after
		// this call.
		this.restricaojudicial = BooleanUtils.toBoolean(restricaojudicial);
	}
	
	public Boolean getResponsavelliquidacao() {
		return this.responsavelliquidacao;
	}
	
	public void setResponsavelliquidacao(Boolean responsavelliquidacao) {
		this.responsavelliquidacao = BooleanUtils.toBoolean(responsavelliquidacao);
	}
	
	public void setMicroEmpresa(Boolean microEmpresa) {
		this.microEmpresa = BooleanUtils.toBoolean(microEmpresa);
	}

	// BooleanUtils.isTrue is true only for TRUE, so callers get FALSE for both FALSE and a null
	// column value, never null. getFornecedor, getConsorcio, getPessoal and getProtocolo follow
	// the same rule.
	public Boolean getContribuinte() {
		return BooleanUtils.isTrue(this.contribuinte);
	}
	
	public Boolean getFornecedor() {
		return BooleanUtils.isTrue(this.fornecedor);
	}

	public Boolean getConsorcio() {
		return BooleanUtils.isTrue(this.consorcio);
	}
	
	public Boolean getPessoal() {
		return BooleanUtils.isTrue(this.pessoal);
	}

	public void setAutonomo(Boolean autonomo) {
		this.autonomo = BooleanUtils.toBoolean(autonomo);
	}
	
	public void setContribuinte(Boolean contribuinte) {
		this.contribuinte = BooleanUtils.toBoolean(contribuinte);
	}
	
	
	public void setEntidadeEsportiva(Boolean entidadeEsportiva) {
		this.entidadeEsportiva = BooleanUtils.toBoolean(entidadeEsportiva);
	}
	
	public void setProdutorRural(Boolean produtorRural) {
		this.produtorRural = BooleanUtils.toBoolean(produtorRural);
	}
	
	
	public void setEstrangeiro(Boolean estrangeiro) {
		this.estrangeiro = BooleanUtils.toBoolean(estrangeiro);
	}
	
	public void setFornecedor(Boolean fornecedor) {
		this.fornecedor = BooleanUtils.toBoolean(fornecedor);
	}
	
	
	public void setConsorcio(Boolean consorcio) {
		this.consorcio = BooleanUtils.toBoolean(consorcio);
	}

	public void setPessoal(Boolean pessoal) {
		this.pessoal = BooleanUtils.toBoolean(pessoal);
	}

	public void setInativo(Boolean inativo) {
		this.inativo = BooleanUtils.toBoolean(inativo);
	}	
	
	public PessoaSituacao getSituacao() {
		return this.situacao;
	}
	
	public PessoaTipoEmpresa getTipoEmpresa() {
		return this.tipoEmpresa;
	}

	public void setOptanteSimples(Boolean optanteSimples) {
		this.optanteSimples = BooleanUtils.toBoolean(optanteSimples);
	}	
	
	public Boolean getProtocolo() {
		return BooleanUtils.isTrue(this.protocolo);
	}
	
	public void setProtocolo(Boolean protocolo) {
		this.protocolo = BooleanUtils.toBoolean(protocolo);
	}
	
	// Returns the Endereco of the first element in list order whose principal is TRUE. A null flag
	// counts as not principal, and the result is null when no element qualifies. The result is
	// derived rather than stored, and it reflects unsaved in-memory changes.
	@CalculatedModel
	@DiffRevisionIgnore
	public Endereco getEndereco() {
		for (PessoaEndereco endereco : this.enderecos) {
			if (Boolean.TRUE.equals(endereco.getPrincipal())) {
				return endereco.getEndereco();
			}
		}
		return null;
	}
	
	// Returns the first contact whose principal flag is TRUE. Because the list is loaded ordered
	// by id, this is the lowest id among the loaded principal rows. The result is null when no
	// contact is principal.
	@CalculatedModel
	@DiffRevisionIgnore
	public Contato getContato() {
		for (PessoaContato contato : this.contatos) {
			if (Boolean.TRUE.equals(contato.getPrincipal())) {
				return contato.getContato();
			}
		}
		return null;
	}
	
	// Never returns null. The fallback is a new Contato that is not added to contatos, so changes
	// made to it are not saved with this Pessoa.
	@JsonIgnore
	public Contato getSafeContato() {
		return Optional.ofNullable(this.getContato()).orElse(new Contato());
	}
	
	// Reads the principal flag from each element's conta. Every PessoaBanco examined before a
	// match must therefore have a non-null conta. The method returns the matching PessoaConta
	// itself, or null when none is flagged.
	@CalculatedModel
	@DiffRevisionIgnore
	public PessoaConta getBanco() {
		for (PessoaBanco banco : this.bancosPessoa) {
			if (Boolean.TRUE.equals(banco.getConta().getPrincipal())) {
				return banco.getConta();
			}
		}
		return null;
	}
	
	// Sorts the managed list in place on each call, then returns it. Elements whose doc is null
	// come first. The rest are ordered by dataValidade, with null dates first and later dates
	// before earlier ones. Ties are broken by Documento, with a null Documento first, then by
	// descricao, case-insensitive and with null descriptions first. For example, validity dates of
	// none, later and earlier produce that same order.
	public List<PessoaDocumento> getDocumentos() {
		this.documentos.sort(
				Comparator.comparing(PessoaDocumento::getDoc,Comparator.nullsFirst(Comparator.comparing((PessoaDoc doc) -> doc.getDataValidade(),
		                Comparator
		                        .nullsFirst(Comparator.reverseOrder()))
		                .thenComparing(doc -> doc.getDocumento(),
		                		Comparator.nullsFirst(Comparator.comparing((Documento d) -> d.getDescricao(), Comparator.nullsFirst(String.CASE_INSENSITIVE_ORDER)))))));
		return this.documentos;
	}
	
	public List<PessoaSocio> getSocios() {
		return this.socios;
	}
	
	public List<PessoaConsorciada> getConsorciados() {
		return this.consorciados;
	}
	
	public List<PessoaAlteraRazao> getAlteracoesRazao() {
		return this.alteracoesRazao;
	}

	// Creates an instance with only the id set, for use as a reference. All other fields keep
	// their defaults: tipoPessoa FISICA, the flags FALSE and dataInclusao today.
	public static Pessoa of(Long id) {
		return new Pessoa().withId(id);
	}
	
	public Pessoa withEmail(String email) {
		return this;
	}
	
	public Pessoa withCargo(String cargo) {
		this.setCargo(cargo);
		return this;
	}
	
	public Pessoa withMatricula(String matricula) {
		this.setMatricula(matricula);
		return this;
	}

	// Returns codigo from the legacy row joined by idUnico, or null when no row matches.
	@CalculatedModel
	@DiffRevisionIgnore
	public Long getCodigoSiscop() {
		if (this.siscopPessoa != null) {
			return this.siscopPessoa.getCodigo();
		}
		return null;
	}
	
	// Returns the joined row's pessoa value, not a codigo. getCodigoApice and getCodigoProtocolo
	// do the same.
	@CalculatedModel
	@DiffRevisionIgnore
	public Long getCodigoAise() {
		if (this.aisePessoa != null) {
			return this.aisePessoa.getPessoa();
		}
		return null;
	}
	
	@CalculatedModel
	@DiffRevisionIgnore
	public Long getCodigoApice() {
		if (this.apicePessoa != null) {
			return this.apicePessoa.getPessoa();
		}
		return null;
	}
	
	@CalculatedModel
	@DiffRevisionIgnore
	public Long getCodigoProtocolo() {
		if (this.protocoloPessoa != null) {
			return this.protocoloPessoa.getPessoa();
		}
		return null;
	}

	public List<PessoaImagem> getImagens() {
		return this.imagens;
	}
	
	// Replaces the contents while keeping the same managed list, so orphanRemoval deletes images
	// that are absent from the new list. The argument must be non-null and must be a different
	// list from imagens, because the field is cleared before copying.
	public void setImagens(List<PessoaImagem> imagens) {
		this.imagens.clear();
		this.imagens.addAll(imagens);
	}
	
	public AisePessoaCodigo getAisePessoa() {
		return aisePessoa;
	}

	public SiscopFornecedorCodigo getSiscopPessoa() {
		return siscopPessoa;
	}

	public ApicePessoaCodigo getApicePessoa() {
		return apicePessoa;
	}

	public ProtocoloPessoaCodigo getProtocoloPessoa() {
		return protocoloPessoa;
	}
	
	public Boolean getEmpresaRegional() {
		return empresaRegional;
	}

	// Stores the argument as given, null included. The setters for agricultorFamiliar and
	// inabilitadoContratosFuturos behave the same way.
	public void setEmpresaRegional(Boolean empresaRegional) {
		this.empresaRegional = empresaRegional;
	}

	public Boolean getAgricultorFamiliar() {
		return this.agricultorFamiliar;
	}

	public Boolean getInabilitadoContratosFuturos() {
		return this.inabilitadoContratosFuturos;
	}

	public void setAgricultorFamiliar(final Boolean agricultorFamiliar) {
		this.agricultorFamiliar = agricultorFamiliar;
	}

	public void setInabilitadoContratosFuturos(final Boolean inabilitadoContratosFuturos) {
		this.inabilitadoContratosFuturos = inabilitadoContratosFuturos;
	}

	// Matches the class exactly, so subclasses are not recognised. Any class other than the four
	// legacy entity types throws IllegalArgumentException with no message.
	public Long getCodigoLegadoByClass(Class<?> clazz) {
		if (clazz.equals(AisePessoa.class)) {
			return getCodigoAise();
		} else if (clazz.equals(SiscopFornecedor.class)) {
			return getCodigoSiscop();
		} else if (clazz.equals(ApicePessoa.class)) {
			return getCodigoApice();
		} else if (clazz.equals(ProtocoloPessoa.class)) {
			return getCodigoProtocolo();
		} else {
			throw new IllegalArgumentException();
		}
	}

	// Supplies extra validation groups. When both Audesp inscriptions are null or empty, it
	// returns a one-element list with the group reported by tipoPessoa, which must then be
	// non-null. For example, with both empty and a tipoPessoa whose group is CheckPessoaJuridica,
	// the CNPJ rule on cnpjCpf takes part. If either inscription has text, the method returns an
	// empty immutable list.
	@Override
	public List<Class<?>> queryValidationsGroup() {
		if (StringUtils.isEmpty(audespEspecial) && StringUtils.isEmpty(audespGenerica)) {
			return Arrays.asList(new Class<?>[] {tipoPessoa.getValidationGroup()});
		}
		else {
			return Collections.emptyList();
		}
	}

	// Delegates to PessoaUtils with the current tipoPessoa and raw cnpjCpf, so the display form
	// follows any change to either field.
	@CalculatedModel
	@DiffRevisionIgnore
	public String getFormattedCnpjCpf() {
		return PessoaUtils.getFormattedCnpjCpf(this.tipoPessoa, this.cnpjCpf);
	}
	
	public Double getCapitalsocial() {
		return capitalsocial;
	}

	public void setCapitalsocial(Double capitalsocial) {
		this.capitalsocial = capitalsocial;
	}

	public LocalDate getDatacapitalsocial() {
		return datacapitalsocial;
	}

	public void setDatacapitalsocial(LocalDate datacapitalsocial) {
		this.datacapitalsocial = datacapitalsocial;
	}

	public Boolean getEnviaParaEsocial() {
		return enviaParaEsocial;
	}

	public void setEnviaParaEsocial(Boolean enviaParaEsocial) {
		this.enviaParaEsocial = enviaParaEsocial;
	}

	public String getNomeSocial() {
		return nomeSocial;
	}

	public void setNomeSocial(String nomeSocial) {
		this.nomeSocial = nomeSocial;
	}

	public String getObjetoSocial() {
		return objetoSocial;
	}

	public void setObjetoSocial(final String objetoSocial) {
		this.objetoSocial = objetoSocial;
	}

	// Only when no address is flagged principal does the first element in list order become
	// principal. An empty list is left untouched, and addresses that are already principal are
	// never unflagged, even if there are several.
	public void markEnderecoPrincipalIfNoneExists() {
		if (this.enderecos.stream().noneMatch(PessoaEndereco::getPrincipal)) {
			this.enderecos.stream().findFirst()
					.ifPresent(e -> e.setPrincipal(true));
		}
	}

	// Same rule for contacts. Because the list is loaded ordered by id, the lowest loaded id wins
	// when no contact is principal.
	public void markContatoPrincipalIfNoneExists() {
		if (this.contatos.stream().noneMatch(PessoaContato::getPrincipal)) {
			this.contatos.stream().findFirst()
					.ifPresent(c -> c.setPrincipal(true));
		}
	}

	// Builds a new PessoaDTO from scalar fields, then from optional embedded parts, then from the
	// child lists. Enum-backed fields are sent as their values, and absent nested parts leave the
	// matching DTO fields unset. The DTO it returns shares no list instances with this entity.
	@Override
	public PessoaDTO convertToEvent() {
		PessoaDTO dto = new PessoaDTO();

		dto.setIntegradoReceitaFederal(this.getIntegradoReceitaFederal());
		dto.setId(this.id);
		dto.setNome(this.getNome());
		// Maps to the enum's value, or null when tipoPessoa is unset.
		dto.setTipoPessoa(Optional.ofNullable(this.tipoPessoa)
				.map(TipoPessoa::getValue).orElse(null));
		dto.setTipoEmpresa(Optional.ofNullable(this.tipoEmpresa)
		        .map(tipo -> new PessoaTipoEmpresaDTO(tipo.getValue(), tipo.getDescricao())).orElse(null));
		dto.setCnpjCpf(this.cnpjCpf);
		dto.setNomeFantasia(this.nomeFantasia);
		dto.setDataCadastro(this.dataCadastro);
		dto.setDataNascimento(this.dataNascimento);
		dto.setInscricaoMunicipal(this.inscricaoMunicipal);
		// Copies the raw field, so a null column value reaches the event as null, unlike getters
		// that go through isTrue.
		dto.setInativo(this.inativo);
		dto.setInscricaoEstadual(this.inscricaoEstadual);

		dto.setCargo(this.cargo);
		dto.setMatricula(this.matricula);
		dto.setEntidadeEsportiva(this.entidadeEsportiva);
		dto.setProdutorRural(this.produtorRural);

		dto.setSexo(this.getSexo());
		dto.setCor(this.getCor());
		dto.setEstadoCivil(this.getEstadoCivil());
		dto.setNacionalidade(this.getNacionalidade());
		dto.setDeficiente(this.getDeficiente());
		dto.setEscolaridade(this.getEscolaridade());
		dto.setEnviaParaEsocial(this.getEnviaParaEsocial());
		dto.setNomeSocial(this.getNomeSocial());

		dto.setOptanteSimples(this.getOptanteSimples());
		dto.setIdTcePR(this.getIdTcePR());
		dto.setDepartamento(this.departamento);
		dto.setRamal(this.ramal);
		
		// Uses the field rather than getPessoal, so null is not converted to false here.
		dto.setPessoal(this.pessoal);

		if(Objects.nonNull(this.rg)){
			dto.setRg(PessoaRg
					.builder()
					.numero(this.rg.getNumero())
					.dataEmissao(this.rg.getDataEmissao())
					.orgaoEmissor(this.rg.getOrgaoEmissor())
					.build());
		}
		
		// dataObito tolerates a null comum. cidadeNascimento is converted only when it is present.
		if (Objects.nonNull(this.rh)) {
			dto.setDataObito(Optional.ofNullable(this.rh.getComum())
					.map(PessoaRHComum::getDataObito).orElse(null));
			if (Objects.nonNull(this.rh.getCidadeNascimento())) {
				dto.setCidadeNascimento(this.rh.getCidadeNascimento().convertToEvent());
			}
		}
		
		// Each helper below clears its own DTO list before adding, so repeated calls on the same
		// DTO do not duplicate entries.
		createEnderecosDTO(dto);
		createContatosDTO(dto);
		createBancosPessoaDTO(dto);
		createDocumentosDTO(dto);
		createAlteracoesRazaoDTO(dto);
		
		// Sent as situacaoFornecedor, and left unset when situacao is null.
		Optional.ofNullable(this.situacao).ifPresent(s -> dto.setSituacaoFornecedor(s.getValue()));

		if (Objects.nonNull(this.nif)) {
			dto.setNif(PessoaNif.builder().numero(this.nif.getNumero()).dataEmissao(this.nif.getDataEmissao()).build());
		}
		// The event always gets non-null passaporte and crnm objects, even when the entity has
		// neither document.
		createDocumentosEstrangeiros(dto);

		return dto;
	}

	private void createDocumentosEstrangeiros(PessoaDTO dto) {
		dto.setPassaporte(createPassaporte());
		dto.setCrnm(createCrnm());
	}

	// Each attribute is copied only when set. Unset attributes stay at the DTO's defaults.
	private PassaporteDTO createPassaporte() {
		PassaporteDTO passaporteDTO = new PassaporteDTO();

		if (Objects.nonNull(this.getPassaporte())) {
			if (Objects.nonNull(this.passaporte.getPaisEmissor())) {
				PaisDTO paisDTO = this.passaporte.getPaisEmissor().convertToEvent();
				passaporteDTO.setPaisEmissor(paisDTO);
			}
			if (Objects.nonNull(this.passaporte.getNumero())) {
				passaporteDTO.setNumero(this.passaporte.getNumero());
			}
			if (Objects.nonNull(this.passaporte.getDataEmissao())) {
				passaporteDTO.setDataEmissao(this.passaporte.getDataEmissao());
			}
			if (Objects.nonNull(this.passaporte.getDataValidade())) {
				passaporteDTO.setDataValidade(this.passaporte.getDataValidade());
			}
		}

		return passaporteDTO;
	}

	// Follows the same field-by-field rule as createPassaporte for the migrant registration card.
	private CrnmDTO createCrnm() {
		CrnmDTO crnmDTO = new CrnmDTO();

		if (Objects.nonNull(this.getCrnm())) {
			if (Objects.nonNull(this.crnm.getNumero())) {
				crnmDTO.setNumero(this.crnm.getNumero());
			}
			if (Objects.nonNull(this.crnm.getDataEmissao())) {
				crnmDTO.setDataEmissao(this.crnm.getDataEmissao());
			}
			if (Objects.nonNull(this.crnm.getDataValidade())) {
				crnmDTO.setDataValidade(this.crnm.getDataValidade());
			}
		}

		return crnmDTO;
	}

	// Skips entries whose conta is null, so the DTO can have fewer entries than bancosPessoa. For
	// each kept entry it converts the agency only when present, maps tipoConta to its value, and
	// copies the TCE codes.
	private void createBancosPessoaDTO(PessoaDTO dto) {
		List<PessoaBanco> entityBancosPessoa = this.getBancosPessoa();
		dto.getBancosPessoa().clear();
		for (PessoaBanco bancoPessoa : entityBancosPessoa) {
			if (Objects.nonNull(bancoPessoa.getConta())) {
				PessoaContaDTO pessoaContaDTO = new PessoaContaDTO();
				if (Objects.nonNull(bancoPessoa.getConta().getAgencia())) {
					pessoaContaDTO.setAgencia(bancoPessoa.getConta().getAgencia().convertToEvent());
				}
				pessoaContaDTO.setConta(bancoPessoa.getConta().getConta());
				pessoaContaDTO.setDataAbertura(bancoPessoa.getConta().getDataAbertura());
				pessoaContaDTO.setPrincipal(bancoPessoa.getConta().getPrincipal());
				pessoaContaDTO.setTipoConta(Optional
						.ofNullable(bancoPessoa.getConta().getTipoConta())
						.map(TipoConta::getValue).orElse(null));
				pessoaContaDTO.setDataEncerramento(bancoPessoa.getConta().getDataEncerramento());
				pessoaContaDTO.setOperacao(bancoPessoa.getConta().getOperacao());

				PessoaBancoDTO pessoaBancoDTO = new PessoaBancoDTO();
				pessoaBancoDTO.setConta(pessoaContaDTO);
				createBancosPessoaeEntidadeDTO(bancoPessoa, pessoaBancoDTO);
				pessoaBancoDTO.setId(bancoPessoa.getId());
				dto.getBancosPessoa().add(pessoaBancoDTO);
			}
		}
	}

	// Converts each TCE code entry together with its entidade. Every codigoTCE element must have a
	// non-null entidade, because convertToEvent is called on it directly.
	private void createBancosPessoaeEntidadeDTO(PessoaBanco pessoaBanco, PessoaBancoDTO dto) {
		dto.getCodigosTCE().clear();
		dto.getCodigosTCE().addAll(pessoaBanco.getCodigosTCE()
				.stream()
				.map(codigoTCE -> PessoaBancoEntidadeDTO
						.builder()
						.id(codigoTCE.getId())
						.codigoTCE(codigoTCE.getCodigoTCE())
						.entidade(codigoTCE.getEntidade().convertToEvent())
						.build())
				.collect(Collectors.toList()));
	}

	// Skips links with no Contato. Each kept link carries the contact's own DTO, the principal
	// flag and the link id.
	private void createContatosDTO(PessoaDTO dto) {
		List<PessoaContato> entityContatos = this.getContatos();
		dto.getContatos().clear();
		for (PessoaContato pessoaContato : entityContatos) {
			if (Objects.nonNull(pessoaContato.getContato())) {
				Contato contato = pessoaContato.getContato();
				PessoaContatoDTO pessoaContatoDTO = new PessoaContatoDTO();
				pessoaContatoDTO.setContato(contato.getContatoDTO());
				pessoaContatoDTO.setPrincipal(pessoaContato.getPrincipal());
				pessoaContatoDTO.setId(pessoaContato.getId());
				dto.getContatos().add(pessoaContatoDTO);
			}
		}
	}

	// Skips links with no Endereco. Bairro, cidade and logradouro are converted only when present,
	// while complemento, cep and numero are copied as they are.
	private void createEnderecosDTO(PessoaDTO dto) {
		List<PessoaEndereco> entityEnderecos = this.getEnderecos();
		dto.getEnderecos().clear();
		for (PessoaEndereco enderecoPessoa : entityEnderecos) {
			if (Objects.nonNull(enderecoPessoa.getEndereco())) {
				EnderecoDTO enderecoDTO = new EnderecoDTO();
				if (Objects.nonNull(enderecoPessoa.getEndereco().getBairro())) {
					enderecoDTO.setBairro(enderecoPessoa.getEndereco().getBairro().convertToEvent());
				}
				if (Objects.nonNull(enderecoPessoa.getEndereco().getCidade())) {
					enderecoDTO.setCidade(enderecoPessoa.getEndereco().getCidade().convertToEvent());
				}
				if (Objects.nonNull(enderecoPessoa.getEndereco().getLogradouro())) {
					enderecoDTO.setLogradouro(enderecoPessoa.getEndereco().getLogradouro().convertToEvent());
				}
				enderecoDTO.setComplemento(enderecoPessoa.getEndereco().getComplemento());
				enderecoDTO.setCep(enderecoPessoa.getEndereco().getCep());
				enderecoDTO.setNumero(enderecoPessoa.getEndereco().getNumero());

				PessoaEnderecoDTO pessoaEnderecoDTO = new PessoaEnderecoDTO();
				pessoaEnderecoDTO.setEndereco(enderecoDTO);
				pessoaEnderecoDTO.setPrincipal(enderecoPessoa.getPrincipal());

				dto.getEnderecos().add(pessoaEnderecoDTO);
			}
		}
	}

	private void createDocumentosDTO(PessoaDTO dto) {
		dto.getDocumentos().clear();

		this.getDocumentos().forEach(documento -> {
			PessoaDoc pessoaDoc = Optional.ofNullable(documento.getDoc()).orElse(new PessoaDoc());
			Documento documentoPessoa = Optional.ofNullable(pessoaDoc.getDocumento()).orElse(new Documento());

			DocumentoDTO documentoDTO = DocumentoDTO
				.builder()
				.id(documentoPessoa.getId())
				.descricao(documentoPessoa.getDescricao())
				.build();

			PessoaDocDTO pessoaDocDTO = PessoaDocDTO
				.builder()
				.documento(documentoDTO)
				.dataEmissao(pessoaDoc.getDataEmissao())
				.dataValidade(pessoaDoc.getDataValidade())
				.numeroDocumento(pessoaDoc.getNumeroDocumento())
				.build();
			dto.getDocumentos().add(pessoaDocDTO);
		});		
	}

	// Maps nomeNovo to the DTO's nome and inicioVigencia to its dataAlteracao, keeping the id and
	// nomeAntigo.
	private void createAlteracoesRazaoDTO(PessoaDTO dto) {
		dto.getAlteracoesRazao().clear();

		this.getAlteracoesRazao().forEach(alteracao -> {
			PessoaAlteraRazaoDTO alteracaoDTO = PessoaAlteraRazaoDTO
				.builder()
				.id(alteracao.getId())
				.nomeAntigo(alteracao.getNomeAntigo())
				.nome(alteracao.getNomeNovo())
				.dataAlteracao(alteracao.getInicioVigencia())
				.build();

			dto.getAlteracoesRazao().add(alteracaoDTO);
		});		
	}

	// Returns a primitive, so a null column value reads as false. convertToEvent relies on this
	// value.
	public boolean getIntegradoReceitaFederal() {
		return BooleanUtils.isTrue(this.integradoReceitaFederal);
	}

	// Only nome and cnpjCpf are reported as revision fields for this entity.
	@Override
	public Map<String, RevisionFieldDTO> getRevisionsFields() {
		return RevisionFieldDTO.of(List.of(
				"nome",
				"cnpjCpf"
		), this);
	}
}
