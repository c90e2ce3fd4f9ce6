/*
 * Maps an account row of unico.usuario for JPA, Hibernate Envers auditing, second-level caching
 * and Jackson, together with its owned child lists (entidades, modulos, horariosAcesso),
 * join-table links to Grupo and Recurso, and an embedded Rg. Account state lives in flags with
 * non-null defaults (ativo true; contaBloqueada, senhaExpirada and invalido false; INTERNO
 * authentication), so they are written on the first insert. Login names pass through setUsuario,
 * which lowercases them only while the entity is new. hashString combines ReplicatorFacade hashes
 * of the login and CPF. A static map pairs groups of ModuloEnum values with module-specific user
 * classes.
 */
package br.com.ralronex.di.domain;

import static br.com.ralronex.core.enumerable.common.ModuloEnum.*;

import br.com.caelum.stella.bean.validation.CPF;
import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.enumerable.common.ModuloEnum;
import br.com.ralronex.core.metamodel.annotation.Caption;
import br.com.ralronex.core.metamodel.annotation.MetaModelIgnore;
import br.com.ralronex.core.metamodel.annotation.ToModel;
import br.com.ralronex.core.web.advice.JsonFilterFields;
import br.com.ralronex.di.domain.aise.AiseUsuario;
import br.com.ralronex.di.domain.apice.ApiceUsuario;
import br.com.ralronex.di.domain.protocolo.ProtocoloUsuario;
import br.com.ralronex.di.domain.siscop.SiscopUsuario;
import br.com.ralronex.di.domain.support.EloDomain;
import br.com.ralronex.di.replicate.support.ReplicatorFacade;
import br.com.ralronex.di.validation.SkipBatch;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.validation.Valid;
import javax.validation.constraints.Email;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.apache.commons.lang.StringUtils;
import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.annotations.Type;
import org.hibernate.envers.AuditJoinTable;
import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;
import org.hibernate.envers.RelationTargetAuditMode;
import org.hibernate.validator.constraints.Length;

@Entity
@Table(name = "unico.usuario")
@DynamicInsert
@DynamicUpdate
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region = "ehcache")
@Audited
@JsonFilterFields(of = {
		"id",
		"usuario",
		"email",
		"nome",
		"cargo",
		"cpf",
		"ativo",
		"contaBloqueada",
		"senhaExpirada",
		"modoAutenticacao",
		"rg.numero",
		"rg.dataEmissao",
		"rg.orgaoEmissor",
		"rg.uf.id",
		"rg.uf.sigla",
		"usuarioResponsavel.id",
		"usuarioResponsavel.usuario",
		"usuarioResponsavel.nome",
		"rg.uf.descricao",
		"dataExpiracao",
		"matricula",
		"modulos.id",
		"modulos.modulo.id",
		"modulos.modulo.descricao",
		"modulos.principal",
		"grupos.nome",
		"grupos.id",
		"invalido",
		"usuarioRecursos.nome",
		"entidades.id",
		"entidades.entidade.nome",
		"entidades.entidade.id",
		"entidades.principal",
		"usuarioOriginal",
		"qtdDiasSenhaExpira",
		"horariosAcesso.id",
		"horariosAcesso.usuario",
		"horariosAcesso.diaSemana",
		"horariosAcesso.entrada1",
		"horariosAcesso.saida1",
		"horariosAcesso.entrada2",
		"horariosAcesso.saida2",
		"motivoContaBloqueada",
		"failedLoginAttempts",
		"idKeycloak"
		}
)
@ToString(of = {"id", "usuario", "nome", "cpf"})
@EqualsAndHashCode(of = "id", callSuper = false)
public class Usuario extends EloDomain<Long> {

	public static final int TAMANHO_SENHA_LEGADO = 14;

	// Shared with the usuario column definition below, so changing it also changes the mapped
	// column length.
	public static final int MAX_USER_NAME_LENGTH = 250;

	// Filled once in the static block. Keys are Arrays.asList lists, whose equals compares
	// elements in order, so a get needs an equal list, and finding the class for a single module
	// means scanning the keys.
	public static final Map<List<ModuloEnum>, Class<?>> USUARIO_MODULE_CLASS = new HashMap<>();

	@Id
	@EloSequence
	@Caption("Código")
	private Long id;

	// Belongs to the default validation group, so it is enforced even when the SkipBatch
	// constraints on email, nome and cpf are not run; null, empty and whitespace-only logins fail.
	@NotBlank
	@Column(name = "usuario", length = MAX_USER_NAME_LENGTH)
	@Caption("Usuário")
	private String usuario;

	// @NotAudited keeps the password out of the Envers audit rows; the accessors below let JSON
	// set it but never write it out.
	@Column(length = 60)
	@Caption("Senha")
	@NotAudited
	private String senha;

	@Caption("Ativo")
	private Boolean ativo = Boolean.TRUE;

	// Email presence and format are checked only when validation includes the SkipBatch group;
	// under the default group a null or malformed email passes.
	@Email(groups = SkipBatch.class)
	@Column(length = 100)
	@Caption("Email")
	@NotNull(groups = SkipBatch.class)
	private String email;

	// Must be non-blank and 3 to 150 characters, again only in the SkipBatch group; the column
	// length of 150 matches the upper bound.
	@NotBlank(groups = SkipBatch.class)
	@Length(min = 3, max = 150, groups = SkipBatch.class)
	@Caption("Nome")
	@Column(length = 150)
	private String nome;

	// The 20-character limit applies in the default group, while the Stella CPF check-digit
	// validation runs only in SkipBatch.
	@Length(max = 20)
	@Caption("CPF")
	@CPF(groups = SkipBatch.class)
	private String cpf;

	@Length(max = 60)
	@Caption("Cargo")
	private String cargo;

	@Length(max = 30)
	@Caption("Matrícula")
	private String matricula;

	@Caption("Data Expiração")
	private LocalDate dataExpiracao;

	// Self-reference to another account row; the JSON filter paths on this type expose only its
	// id, usuario and nome.
	@ManyToOne
	@ToModel(of = {"id", "usuario", "nome"})
	@Caption("Responsável")
	private Usuario usuarioResponsavel;

	// Embedded, so Rg's columns live in the usuario table; @Valid runs Rg's own constraints when
	// this entity is validated.
	@Embedded
	@Caption("RG")
	@Valid
	private Rg rg;
	
	// The uuid-char Hibernate type stores the UUID as a character column; Lombok generates its
	// getter and setter.
	@Type(type="uuid-char")
	@Getter
	@Setter
	private UUID idKeycloak;

	// Child rows hold the foreign key column usuario, which is fixed at insert. With cascade ALL
	// and orphanRemoval, removing an element deletes its row, so callers must change this final
	// list in place rather than replace it.
	@Valid
	@OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
	@JoinColumn(name = "usuario", updatable = false, nullable = false)
	@Caption("Entidades")
	@AuditJoinTable(name = "unico.usuario_usuarioentidade_aud")
	private final List<UsuarioEntidade> entidades = new ArrayList<>();

	// Same ownership rules as entidades: change the list in place, removal deletes the
	// UsuarioModulo row, and each element is validated with the owner.
	@Valid
	@OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
	@JoinColumn(name = "usuario", updatable = false, nullable = false)
	@Caption("Módulos")
	@AuditJoinTable(name = "unico.usuario_usuariomodulo_aud")
	private final List<UsuarioModulo> modulos = new ArrayList<>();

	// Join-table link with no cascade, so each Grupo must already be persisted; Envers records the
	// link without requiring Grupo itself to be audited.
	@OneToMany
	@JoinTable(name = "unico.usuariogrupo",
			joinColumns = @JoinColumn(name = "usuario", referencedColumnName = "id"),
			inverseJoinColumns = @JoinColumn(name = "grupo", referencedColumnName = "id"))
	@Caption("Grupos")
	@Audited(targetAuditMode=RelationTargetAuditMode.NOT_AUDITED)
	private final Set<Grupo> grupos = new HashSet<>();

	// Linked through unico.usuariorecurso like grupos, but hidden from Jackson by @JsonIgnore and
	// left out of the metamodel.
	@OneToMany
	@JoinTable(name = "unico.usuariorecurso",
			joinColumns = @JoinColumn(name = "usuario", referencedColumnName = "id"),
			inverseJoinColumns = @JoinColumn(name = "recurso", referencedColumnName = "id"))
	@Caption("Recursos")
	@JsonIgnore
	@MetaModelIgnore
	@Audited(targetAuditMode=RelationTargetAuditMode.NOT_AUDITED)
	private final Set<Recurso> usuarioRecursos = new HashSet<>();

	@Caption("Conta Bloqueada")
	private Boolean contaBloqueada = Boolean.FALSE;

	@Caption("Senha Expirada")
	private Boolean senhaExpirada = Boolean.FALSE;

	// Length 1 fits the one-letter codes that UsuarioModoAutenticacao returns from getValue.
	@Column(length = 1)
	@Caption("Modo Autenticação")
	private UsuarioModoAutenticacao modoAutenticacao = UsuarioModoAutenticacao.INTERNO;
	
	@Column(length = 250)
	@Caption("Usuário Original")
	private String usuarioOriginal;

	@Caption("Inválido")
	private Boolean invalido = Boolean.FALSE;
	
	// Null on a new account, like failedLoginAttempts, because neither has a default, unlike the
	// Boolean flags.
	@Caption("Senha expira a cada x Dias")
	private Long qtdDiasSenhaExpira;
	
	@Caption("Tentativas falhas de login")
	private Long failedLoginAttempts;
	
	// Owned like entidades and modulos: the list is final, cascades every operation and deletes a
	// UsuarioHorarioAcesso row when its element is removed.
	@Valid
	@OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
	@JoinColumn(name = "usuario", updatable = false, nullable = false)
	@Caption("Horários de Acesso")
	@AuditJoinTable(name = "unico.usuario_usuariohorarioaces_aud")
	private final List<UsuarioHorarioAcesso> horariosAcesso = new ArrayList<>();
	
	@Caption("Motivo conta bloqueada")
	@Column(length = 250)
	private String motivoContaBloqueada;

	static {
		// Four entries in all. Each key list is fixed-size, so modules cannot be added to or
		// removed from a key after this block.
		USUARIO_MODULE_CLASS.put(Arrays.asList(MODULO_RH, MODULO_TRIBUTARIO, MODULO_ESOCIAL, MODULO_UNICO, MODULO_PROCESSOJUDICIAL, MODULO_MAIS_ISS, MODULO_OBRAS, MODULO_AVALIACAO_FUNCIONAL, MODULO_SEGURANCA_TRABALHO, MODULO_OXY_FOLHA_PAGAMENTO, MODULO_RECRUTAMENTO_SELECAO), AiseUsuario.class);
		USUARIO_MODULE_CLASS.put(Arrays.asList(MODULO_CONTROLE_INTERNO, MODULO_FROTAS, MODULO_LRF, MODULO_ORCAMENTO, MODULO_SIGELO, MODULO_ALMOXARIFADO, MODULO_SISCOP, MODULO_PATRIMONIO, MODULO_PORTAL_TRANSPARENCIA, MODULO_TESOURARIA), SiscopUsuario.class);
		USUARIO_MODULE_CLASS.put(Arrays.asList(MODULO_COMPRAS), ApiceUsuario.class);
		USUARIO_MODULE_CLASS.put(Arrays.asList(MODULO_PROTOCOLO), ProtocoloUsuario.class);
	}

	@Override
	public void setId(Long id) {
		this.id = id;
	}

	@Override
	public Long getId() {
		return id;
	}

	// @JsonIgnore on the getter with @JsonProperty on the setter makes the password write-only in
	// JSON: it can be read from a request body but is never serialized.
	@JsonIgnore
	public String getSenha() {
		return senha;
	}

	@JsonProperty
	public void setSenha(String senha) {
		this.senha = senha;
	}

	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public LocalDate getDataExpiracao() {
		return dataExpiracao;
	}

	public void setDataExpiracao(LocalDate dataExpiracao) {
		this.dataExpiracao = dataExpiracao;
	}

	public Usuario getUsuarioResponsavel() {
		return usuarioResponsavel;
	}

	public List<UsuarioEntidade> getEntidades() {
		return entidades;
	}

	// Returns the live mapped list, because modulos is final and initialised; additions and
	// removals made on it are cascaded as described on the field.
	public List<UsuarioModulo> getModulos() {
		return Optional.of(modulos).orElse(new ArrayList<>());
	}

	public void setUsuarioResponsavel(Usuario usuarioResponsavel) {
		this.usuarioResponsavel = usuarioResponsavel;
	}

	@Override
	public Usuario withId(Long id) {
		setId(id);
		return this;
	}

	// of(7L) returns a new Usuario with only id 7 set; withId assigns the id and returns the same
	// instance for chaining.
	public static Usuario of(Long id) {
		return new Usuario().withId(id);
	}

	public String getUsuario() {
		return usuario;
	}

	// Stores the value as given. Then, only when it is non-null and isNew() reports a new entity,
	// it lowercases it with the JVM default locale. For example, "Admin" becomes "admin" on a new
	// account but stays "Admin" on one already loaded. Locale-sensitive lowercasing can give
	// different results on servers with different default locales.
	public void setUsuario(String usuario) {
		this.usuario = usuario;
		if (!Objects.isNull(this.usuario) && isNew()) {
			this.usuario = this.usuario.toLowerCase(Locale.getDefault());
		}
	}

	// Goes through setUsuario, so the lowercasing rule applies, unlike withCpf, which assigns the
	// field directly.
	public Usuario withUsuario(String usuario) {
		setUsuario(usuario);
		return this;
	}

	public Boolean getSenhaExpirada() {
		return senhaExpirada;
	}

	public Boolean getContaBloqueada() {
		return contaBloqueada;
	}

	public void setContaBloqueada(Boolean contaBloqueada) {
		this.contaBloqueada = contaBloqueada;
	}

	public void setSenhaExpirada(Boolean senhaExpirada) {
		this.senhaExpirada = senhaExpirada;
	}
	
	public void setFailedLoginAttempts(Long failedLoginAttempts) {
		this.failedLoginAttempts = failedLoginAttempts;
	}
	
	public Long getFailedLoginAttempts() {
		return failedLoginAttempts;
	}

	// Fixed accounts (see isFixedUser) hash only the login, case-sensitively. Other accounts
	// append the hashCodeString of the cpf. When cpf is null, empty or whitespace, a freshly
	// generated random UUID string is hashed instead, so the result then differs on every call.
	@Override
	public String hashString() {
		if(this.isFixedUser()) {
			return ReplicatorFacade.hashCodeStringCaseSensitive(this.usuario);
		}
		return ReplicatorFacade.hashCodeStringCaseSensitive(this.usuario) + ReplicatorFacade.hashCodeString(StringUtils.defaultIfBlank(this.cpf, UUID.randomUUID().toString()));
	}

	// Case-insensitive match against four reserved logins; a null usuario gives false, because
	// equalsIgnoreCase(null) returns false.
	@JsonIgnore
	public boolean isFixedUser() {
		return "master".equalsIgnoreCase(this.usuario) || "tecnico".equalsIgnoreCase(this.usuario) || "root".equalsIgnoreCase(this.usuario) || "representante".equalsIgnoreCase(this.usuario);
	}

	public Set<Grupo> getGrupos() {
		return grupos;
	}

	public Set<Recurso> getUsuarioRecursos() {
		return usuarioRecursos;
	}

	public Usuario withAtivo(Boolean ativo) {
		setAtivo(ativo);
		return this;
	}

	public UsuarioModoAutenticacao getModoAutenticacao() {
		return modoAutenticacao;
	}

	public void setModoAutenticacao(UsuarioModoAutenticacao modoAutenticacao) {
		this.modoAutenticacao = modoAutenticacao;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getCargo() {
		return cargo;
	}

	public void setCargo(String cargo) {
		this.cargo = cargo;
	}

	public String getMatricula() {
		return matricula;
	}

	public void setMatricula(String matricula) {
		this.matricula = matricula;
	}

	public String getCpf() {
		return cpf;
	}

	public void setCpf(String cpf) {
		this.cpf = cpf;
	}

	public Rg getRg() {
		return rg;
	}

	public void setRg(Rg rg) {
		this.rg = rg;
	}

	public Boolean getInvalido() {
		return invalido;
	}

	public void setInvalido(Boolean invalido) {
		this.invalido = invalido;
	}

	public String getUsuarioOriginal() {
		return usuarioOriginal;
	}

	public void setUsuarioOriginal(String usuarioOriginal) {
		this.usuarioOriginal = usuarioOriginal;
	}

	// Returns this for chaining; unlike withUsuario, no normalisation happens here.
	public Usuario withCpf(String cpf) {
		this.cpf = cpf;
		return this;
	}

    // True when isNew() reports a new entity or no login is stored yet.
    public boolean hasToSetUsuario() {
		return this.isNew() || Objects.isNull(this.usuario);
	}
    
	public Long getQtdDiasSenhaExpira() {
		return qtdDiasSenhaExpira;
	}
	
	public void setQtdDiasSenhaExpira(Long qtdDiasSenhaExpira) {
		this.qtdDiasSenhaExpira = qtdDiasSenhaExpira;
	}

	public List<UsuarioHorarioAcesso> getHorariosAcesso() {
		return horariosAcesso;
	}

	public String getMotivoContaBloqueada() {
		return motivoContaBloqueada;
	}

	public void setMotivoContaBloqueada(String motivoContaBloqueada) {
		this.motivoContaBloqueada = motivoContaBloqueada;
	}
}
