/*
 * Maps a supplier row of the siscop.fornecedor table as a JPA entity with Hibernate dynamic insert
 * and update, so the generated SQL names only non-null columns on insert and only changed columns
 * on update. Scalar fields map to columns, several of them under different column names. Bank
 * accounts, name changes and documents are child collections that are cascaded with the supplier
 * and pruned of removed items. Static factories and with-style setters build instances keyed by
 * codigo, and equals and hashCode rest on codigo alone.
 */
package br.com.ralronex.di.domain.siscop;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.converter.BooleanToStringConverter;
import br.com.ralronex.core.converter.TipoPessoaEnumConverter;
import br.com.ralronex.core.enumerable.common.TipoPessoa;
import br.com.ralronex.di.domain.Pessoa;
import br.com.ralronex.di.domain.PessoaSituacao;
import br.com.ralronex.di.replicate.support.Replicable;
import br.com.ralronex.unico.client.domain.enums.PessoaEscolaridade;
import br.com.ralronex.unico.client.domain.enums.PessoaTipoEmpresa;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.validation.Valid;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.val;

import org.apache.commons.lang.StringUtils;
import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;
import org.hibernate.validator.constraints.Length;

/**
 * Because equals and hashCode use only codigo, two instances with the same codigo are equal even
 * if every other field differs, and toString shows only codigo and nome.
 */
@Entity
@Table(name = "siscop.fornecedor")
@DynamicInsert
@DynamicUpdate
@ToString(of = { "codigo", "nome" })
@EqualsAndHashCode(of = "codigo")
@NoArgsConstructor
public class SiscopFornecedor implements Replicable<Pessoa, Long>, Serializable {

	@Id
	@EloSequence
	@Column(name = "fornecedor")
	@Getter
	@Setter
	private Long codigo;

	@Length(max = 150)
	@Getter
	@Setter
	private String nome;

	@Column(name = "fantasia")
	@Getter
	@Setter
	@Length(max = 150)
	private String nomeFantasia;

	@Length(max = 250)
	@Column(length = 250)
	@Getter
	@Setter
	private String endereco;

	@Length(max = 50)
	@Getter
	@Setter
	private String cidade;

	// With NotFoundAction.IGNORE, a uf key that points to no row loads as null instead of raising
	// an error, and the reference is fetched lazily.
	@ManyToOne(fetch = FetchType.LAZY)
	@NotFound(action = NotFoundAction.IGNORE)
	@Getter
	@Setter
	private SiscopUnidadeFederacao uf;

	@Length(max = 10)
	@Getter
	@Setter
	private String cep;

	@Length(max = 20)
	@Getter
	@Setter
	private String fax;

	@Length(max = 8)
	@Getter
	@Setter
	private String caixapostal;

	@Length(max = 15)
	@Column(name = "cnpj")
	@Getter
	@Setter
	private String cnpjCpf;

	@Length(max = 10)
	@Getter
	@Setter
	private String agencia;

	@Length(max = 25)
	@Getter
	@Setter
	private String conta;

	@Column(name = "cgcm")
	@Length(max = 20)
	@Getter
	@Setter
	private String inscricaoMunicipal;

	@Column(name = "inscest")
	@Length(max = 20)
	@Getter
	@Setter
	private String inscestRg;

	@Length(max = 60)
	@Getter
	@Setter
	private String contato;

	@Length(max = 100)
	@Getter
	@Setter
	private String homepage;

	@Length(max = 100)
	@Getter
	@Setter
	private String email;

	@Length(max = 60)
	@Getter
	@Setter
	private String bairro;

	@Convert(converter = TipoPessoaEnumConverter.class)
	@Getter
	@Setter
	private TipoPessoa tipoPessoa;

	// Starts as PessoaSituacao.DEFAULT, so under dynamic insert this column is written on insert
	// even when no caller sets it.
	@Setter
	@Getter
	private PessoaSituacao situacao = PessoaSituacao.DEFAULT;

	@Column(name = "datavigencia")
	@Getter
	@Setter
	private LocalDate inscMunDataVigencia;

	@Column(name = "datarenovacao")
	@Getter
	@Setter
	private LocalDate inscMunDataRenovacao;

	@Length(max = 20)
	@Getter
	@Setter
	private String orgaoemissor;

	@Length(max = 1000)
	@Getter
	@Setter
	private String observacao;

	@Getter
	@Setter
	private LocalDate dataAlteracao;

	@Length(max = 1)
	@Getter
	@Setter
	private String valido;

	@Getter
	@Setter
	private Integer mescriacao;

	@Getter
	@Setter
	private PessoaTipoEmpresa tipoEmpresa;

	@Getter
	@Setter
	private LocalDate dataCadastro;

	@Length(max = 35)
	@Getter
	@Setter
	private String contasubvencao;

	@Length(max = 20)
	@Getter
	@Setter
	private String tel;

	@Getter
	@Setter
	private LocalDate dataaberturaconta;

	@Length(max = 20)
	@Column(name = "inscricaogenerica")
	@Getter
	@Setter
	private String audespGenerica;

	@Length(max = 20)
	@Getter
	@Setter
	private String pis;

	@Column(name = "identificacaoespecial")
	@Length(max = 20)
	@Getter
	@Setter
	private String audespEspecial;

	@Convert(converter = BooleanToStringConverter.class)
	@Getter
	@Setter
	private Boolean consorcio;

	@Getter
	@Setter
	private BigDecimal percentual;

	@Getter
	@Setter
	private PessoaEscolaridade escolaridade;

	@Getter
	@Setter
	private Long idTcePR;

	@Convert(converter = BooleanToStringConverter.class)
	@Getter
	@Setter
	private Boolean restricaojudicial;

	@Convert(converter = BooleanToStringConverter.class)
	@Getter
	@Setter
	private Boolean responsavelliquidacao;

	@Convert(converter = BooleanToStringConverter.class)
	@Column(name = "micropequena")
	@Getter
	@Setter
	private Boolean microEmpresa;

	@Length(max = 1000)
	@Getter
	@Setter
	private String observacaoJudicial;

	@ManyToOne
	@Getter
	@Setter
	private SiscopBanco banco;

	@ManyToOne
	@JoinColumn(name = "idCidade")
	@Getter
	@Setter
	private SiscopCidade cidadeObj;

	// The child side owns this link through its pk.fornecedor, so adding an item to this list
	// alone does not set the foreign key; each item needs its pk fornecedor set. Cascade ALL with
	// orphan removal means an item removed from the list is deleted when the supplier is flushed.
	@OneToMany(cascade = CascadeType.ALL, orphanRemoval = true, mappedBy = "pk.fornecedor")
	@Valid
	private final List<SiscopFornecedorBanco> bancos = new ArrayList<>();

	@OneToMany(cascade = CascadeType.ALL, orphanRemoval = true, mappedBy = "pk.fornecedor")
	private final List<SiscopFornecedorAlteraRazao> alteracoesRazao = new ArrayList<>();
	
	
	// Unlike the two lists above, this link is owned here. The fornecedor column on the document
	// table is written from this side, may not be null, and is never rewritten by an update, so a
	// document cannot be moved to another supplier.
	@OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
	@JoinColumn(name = "fornecedor", updatable = false, nullable = false)
	@Valid
	private final List<SiscopFornecedorNegativa> documentos = new ArrayList<SiscopFornecedorNegativa>();

	@Setter
	@Getter
	private Long idUnico;

	// Builds a bare instance whose only set field is codigo; of below gives the same result
	// through withCodigo.
	public static SiscopFornecedor ofPessoa(Long siscopPessoa) {
		val p = new SiscopFornecedor();
		p.setCodigo(siscopPessoa);
		return p;
	}

	@Override
	public void setIdUnico(Long idUnico) {
		this.idUnico = idUnico;
	}

	// Returns the mapped list itself rather than a copy, so callers edit the persistent collection
	// in place; the field is final and cannot be swapped out.
	public List<SiscopFornecedorBanco> getBancos() {
		return bancos;
	}

	public List<SiscopFornecedorNegativa> getDocumentos() {
		return documentos;
	}

	// True when any of cep, endereco, bairro or cidade holds non-whitespace text, or when
	// cidadeObj is set; uf is not checked. For example, a supplier whose only filled field is
	// bairro, set to spaces, with no cidadeObj gives false, while one with cidadeObj set and all
	// text blank gives true.
	public boolean hasEndereco() {
		return !StringUtils.isBlank(getCep()) || !StringUtils.isBlank(getEndereco())
				|| !StringUtils.isBlank(getBairro()) || !StringUtils.isBlank(getCidade()) || getCidadeObj() != null;
	}

	public static SiscopFornecedor of(Long codigo) {
		return new SiscopFornecedor().withCodigo(codigo);
	}

	public SiscopFornecedor withCodigo(Long codigoSiscop) {
		this.codigo = codigoSiscop;
		return this;
	}

	// Returns this so calls chain; for example, of(codigo).withIdUnico(id) yields one instance
	// carrying both keys.
	public SiscopFornecedor withIdUnico(Long idunico) {
		setIdUnico(idunico);
		return this;
	}

	public List<SiscopFornecedorAlteraRazao> getAlteracoesRazao() {
		return alteracoesRazao;
	}
	
	
}
