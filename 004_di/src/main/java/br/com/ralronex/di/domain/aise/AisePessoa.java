package br.com.ralronex.di.domain.aise;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.converter.BooleanToStringConverter;
import br.com.ralronex.core.converter.TipoPessoaEnumConverter;
import br.com.ralronex.core.enumerable.common.TipoPessoa;
import br.com.ralronex.di.domain.Pessoa;
import br.com.ralronex.di.replicate.support.Replicable;

import java.io.Serializable;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import lombok.Generated;

import org.apache.commons.lang.BooleanUtils;
import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.validator.constraints.Length;

@Entity
@Table(name = "aise.pessoa")
@DynamicInsert
@DynamicUpdate
public class AisePessoa implements Serializable, Replicable<Pessoa, Long> {
	private static final long serialVersionUID = 1L;

	@Id
	@EloSequence
	private Long pessoa;

	@Convert(converter = TipoPessoaEnumConverter.class)
	private TipoPessoa tipoPessoa;

	@Length(max = 150)
	private String nome;

	@Length(max = 150)
	private String nomeFantasia;

	@OneToMany(cascade = CascadeType.ALL, orphanRemoval = true, mappedBy = "pk.pessoa")
	private final List<AiseEnderecoPessoa> enderecos = new ArrayList<>();

	@OneToMany(cascade = CascadeType.ALL, orphanRemoval = true, mappedBy = "pk.pessoa")
	private final List<AiseBancoPessoa> bancos = new ArrayList<>();

	@OneToMany(cascade = CascadeType.ALL, orphanRemoval = true, mappedBy = "pk.pessoa")
	private final List<AiseContatoPessoa> contatos = new ArrayList<>();

	@OneToMany(cascade = CascadeType.ALL, orphanRemoval = true, mappedBy = "pk.pessoa")
	private final List<AiseDocumentoPessoa> documentos = new ArrayList<>();

	@OneToMany(cascade = CascadeType.ALL, orphanRemoval = true, mappedBy = "pk.pessoa")
	private final List<AisePessoaImagem> imagens = new ArrayList<>();

	@Column(name = "CNPJ_CPF")
	@Length(max = 20)
	private String cnpjCpf;

	@Length(max = 20)
	private String rg;

	@Length(max = 20)
	private String orgaoEmissor;

	private LocalDate dataEmissao;

	@Length(max = 20)
	private String inscricaoEstadual;

	private Long sequenciaEndereco;

	private Long sequenciaContato;

	private Long sequenciaBanco;

	@Convert(converter = BooleanToStringConverter.class)
	private Boolean contribuinte;

	@Convert(converter = BooleanToStringConverter.class)
	private Boolean fornecedor;

	@Convert(converter = BooleanToStringConverter.class)
	private Boolean pessoal;

	private LocalDate dataInclusao;

	@Length(max = 1000)
	private String observacao;

	@Length(max = 250)
	private String usuarioInclusao;

	@ManyToOne
	@JoinColumns({ @JoinColumn(name = "pais"), @JoinColumn(name = "estadoEmissor") })
	private AiseUnidadeFederacao estadoEmissor;

	@Convert(converter = BooleanToStringConverter.class)
	private Boolean microEmpresa;

	private LocalDate dataAlteracao;

	@Convert(converter = BooleanToStringConverter.class)
	private Boolean estrangeiro;

	@Convert(converter = BooleanToStringConverter.class)
	private Boolean autonomo;

	@Length(max = 1000)
	private String atividadePrincipal;

	@Column(name = "inscricaoissqn")
	@Length(max = 20)
	private String inscricaoMunicipal;

	private LocalDate dataIssqn;

	private Long fornecedorSiscop;

	@Length(max = 18)
	private String codigoSistemaAnterior;

	@Convert(converter = BooleanToStringConverter.class)
	private Boolean inativo;

	private Long sequenciaImagem;

	@Length(max = 60)
	private String activeFormOrigem;

	private LocalDate dataNascimento;

	@Length(max = 12)
	private String nit;

	@Length(max = 12)
	private String nire;

	@Column(name = "pispasep")
	@Length(max = 20)
	private String pis;

	private LocalDate dataAberturaCnpj;

	@Column(name = "codigotce")
	@Length(max = 20)
	private String idTcePR;

	@OneToOne(cascade = CascadeType.ALL, orphanRemoval = true, mappedBy = "pessoa")
	private AisePessoaRH pessoaRH;

	private Long idUnico;

	@Length(max = 150)
	private String nomeSocial;

	public static AisePessoa ofPessoa(Long pessoa) {
		AisePessoa aisePessoa = new AisePessoa();
		aisePessoa.setPessoa(pessoa);
		return aisePessoa;
	}

	public Long getPessoa() {
		return pessoa;
	}

	public void setPessoa(Long pessoa) {
		this.pessoa = pessoa;
	}

	public TipoPessoa getTipoPessoa() {
		return tipoPessoa;
	}

	public void setTipoPessoa(TipoPessoa tipoPessoa) {
		this.tipoPessoa = tipoPessoa;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getNomeFantasia() {
		return nomeFantasia;
	}

	public void setNomeFantasia(String nomeFantasia) {
		this.nomeFantasia = nomeFantasia;
	}

	public String getCnpjCpf() {
		return cnpjCpf;
	}

	public void setCnpjCpf(String cnpjCpf) {
		this.cnpjCpf = cnpjCpf;
	}

	public String getRg() {
		return rg;
	}

	public void setRg(String rg) {
		this.rg = rg;
	}

	public String getOrgaoEmissor() {
		return orgaoEmissor;
	}

	public void setOrgaoEmissor(String orgaoEmissor) {
		this.orgaoEmissor = orgaoEmissor;
	}

	public LocalDate getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(LocalDate dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	public String getInscricaoEstadual() {
		return inscricaoEstadual;
	}

	public void setInscricaoEstadual(String inscricaoEstadual) {
		this.inscricaoEstadual = inscricaoEstadual;
	}

	public Long getSequenciaContato() {
		return sequenciaContato;
	}

	public void setSequenciaContato(Long sequenciaContato) {
		this.sequenciaContato = sequenciaContato;
	}

	public Long getSequenciaBanco() {
		return sequenciaBanco;
	}

	public void setSequenciaBanco(Long sequenciaBanco) {
		this.sequenciaBanco = sequenciaBanco;
	}

	public Boolean getContribuinte() {
		return contribuinte;
	}

	public void setContribuinte(Boolean contribuinte) {
		this.contribuinte = contribuinte;
	}

	public Boolean getFornecedor() {
		return fornecedor;
	}

	public void setFornecedor(Boolean fornecedor) {
		this.fornecedor = fornecedor;
	}

	public Boolean getPessoal() {
		return pessoal;
	}

	public void setPessoal(Boolean pessoal) {
		this.pessoal = pessoal;
	}

	public LocalDate getDataInclusao() {
		return dataInclusao;
	}

	public void setDataInclusao(LocalDate dataInclusao) {
		this.dataInclusao = dataInclusao;
	}

	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	public String getUsuarioInclusao() {
		return usuarioInclusao;
	}

	public void setUsuarioInclusao(String usuarioInclusao) {
		this.usuarioInclusao = usuarioInclusao;
	}

	public AiseUnidadeFederacao getEstadoEmissor() {
		return estadoEmissor;
	}

	public void setEstadoEmissor(AiseUnidadeFederacao estadoEmissor) {
		this.estadoEmissor = estadoEmissor;
	}

	public Boolean getMicroEmpresa() {
		return microEmpresa;
	}

	public void setMicroEmpresa(Boolean microEmpresa) {
		this.microEmpresa = microEmpresa;
	}

	public LocalDate getDataAlteracao() {
		return dataAlteracao;
	}

	public void setDataAlteracao(LocalDate dataAlteracao) {
		this.dataAlteracao = dataAlteracao;
	}

	public Boolean getEstrangeiro() {
		return estrangeiro;
	}

	public void setEstrangeiro(Boolean estrangeiro) {
		this.estrangeiro = estrangeiro;
	}

	public Boolean getAutonomo() {
		return autonomo;
	}

	public void setAutonomo(Boolean autonomo) {
		this.autonomo = autonomo;
	}

	public String getAtividadePrincipal() {
		return atividadePrincipal;
	}

	public void setAtividadePrincipal(String atividadePrincipal) {
		this.atividadePrincipal = atividadePrincipal;
	}

	public String getInscricaoMunicipal() {
		return inscricaoMunicipal;
	}

	public void setInscricaoMunicipal(String inscricaoMunicipal) {
		this.inscricaoMunicipal = inscricaoMunicipal;
	}

	public LocalDate getDataIssqn() {
		return dataIssqn;
	}

	public void setDataIssqn(LocalDate dataissqn) {
		dataIssqn = dataissqn;
	}

	public Long getFornecedorSiscop() {
		return fornecedorSiscop;
	}

	public void setFornecedorSiscop(Long fornecedorSiscop) {
		this.fornecedorSiscop = fornecedorSiscop;
	}

	public String getCodigoSistemaAnterior() {
		return codigoSistemaAnterior;
	}

	public void setCodigoSistemaAnterior(String codigoSistemaAnterior) {
		this.codigoSistemaAnterior = codigoSistemaAnterior;
	}

	public Boolean getInativo() {
		return BooleanUtils.toBoolean(inativo);
	}

	public void setInativo(Boolean inativo) {
		this.inativo = inativo;
	}

	public Long getSequenciaImagem() {
		return sequenciaImagem;
	}

	public void setSequenciaImagem(Long sequenciaImagem) {
		this.sequenciaImagem = sequenciaImagem;
	}

	public String getActiveFormOrigem() {
		return activeFormOrigem;
	}

	public void setActiveFormOrigem(String activeFormOrigem) {
		this.activeFormOrigem = activeFormOrigem;
	}

	public LocalDate getDataNascimento() {
		return dataNascimento;
	}

	public void setDataNascimento(LocalDate dataNascimento) {
		this.dataNascimento = dataNascimento;
	}

	public String getNit() {
		return nit;
	}

	public void setNit(String nit) {
		this.nit = nit;
	}

	public String getNire() {
		return nire;
	}

	public void setNire(String nire) {
		this.nire = nire;
	}

	public String getPis() {
		return pis;
	}

	public void setPis(String pis) {
		this.pis = pis;
	}

	public LocalDate getDataAberturaCnpj() {
		return dataAberturaCnpj;
	}

	public void setDataAberturaCnpj(LocalDate dataAberturaCnpj) {
		this.dataAberturaCnpj = dataAberturaCnpj;
	}

	public String getIdTcePR() {
		return idTcePR;
	}

	public void setIdTcePR(String idTcePR) {
		this.idTcePR = idTcePR;
	}

	@Override
	public Long getIdUnico() {
		return idUnico;
	}

	@Override
	public void setIdUnico(Long idUnico) {
		this.idUnico = idUnico;
	}

	public List<AiseEnderecoPessoa> getEnderecos() {
		return enderecos;
	}

	public List<AiseBancoPessoa> getBancos() {
		return bancos;
	}

	public List<AiseContatoPessoa> getContatos() {
		return contatos;
	}

	public void setPessoaRH(AisePessoaRH pessoaRH) {
		this.pessoaRH = pessoaRH;
	}

	public AisePessoaRH getPessoaRH() {
		return this.pessoaRH;
	}

	public AiseEnderecoPessoa getEnderecoPrincipal() {
		for (AiseEnderecoPessoa aiseEnderecoPessoa : enderecos) {
			if (aiseEnderecoPessoa.getPk().getCodigo() != null && aiseEnderecoPessoa.getPk().getCodigo().equals(this.sequenciaEndereco)) {
				return aiseEnderecoPessoa;
			}
		}
		return null;
	}

	public void setEnderecoPrincipal(AiseEnderecoPessoa enderecoPrincipal) {
		this.sequenciaEndereco = null;
		if (null != enderecoPrincipal) {
			this.sequenciaEndereco = enderecoPrincipal.getPk().getCodigo();
		}
	}

	public AiseContatoPessoa getContatoPrincipal() {
		for (AiseContatoPessoa aiseContatoPessoa : contatos) {
			if (aiseContatoPessoa.getPk().getCodigo() != null && aiseContatoPessoa.getPk().getCodigo().equals(this.sequenciaContato)) {
				return aiseContatoPessoa;
			}
		}
		return null;
	}

	public void setContaBancariaPrincipal(AiseBancoPessoa contaBancariaPrincipal) {
		this.sequenciaBanco = null;
		if (null != contaBancariaPrincipal) {
			this.sequenciaBanco = contaBancariaPrincipal.getPk().getCodigo();
		}
	}

	public AiseBancoPessoa getContaBancariaPrincipal() {
		for (AiseBancoPessoa aiseContBancariaPessoa : bancos) {
			if (aiseContBancariaPessoa.getPk().getCodigo() != null && aiseContBancariaPessoa.getPk().getCodigo().equals(this.sequenciaBanco)) {
				return aiseContBancariaPessoa;
			}
		}
		return null;

	}

	public void setContatoPrincipal(AiseContatoPessoa contatoPrincipal) {
		this.sequenciaContato = null;
		if (null != contatoPrincipal) {
			this.sequenciaContato = contatoPrincipal.getPk().getCodigo();
		}
	}

	public static AisePessoa of(Long id) {
		return new AisePessoa().withId(id);
	}

	public AisePessoa withId(Long id) {
		this.setPessoa(id);
		return this;
	}

	public AisePessoa withContatoPrincipal(AiseContatoPessoa aiseContatoPessoa) {
		this.getContatos().add(aiseContatoPessoa);
		this.setSequenciaContato(aiseContatoPessoa.getPk().getCodigo());
		return this;
	}

	public List<AiseDocumentoPessoa> getDocumentos() {
		return documentos;
	}

	public List<AisePessoaImagem> getImagens() {
		return imagens;
	}

	public String getNomeSocial() {
		return nomeSocial;
	}

	public void setNomeSocial(String nomeSocial) {
		this.nomeSocial = nomeSocial;
	}

	@Override
	@Generated
	public String toString() {
		return "AisePessoa(pessoa=" + this.getPessoa() + ", tipoPessoa=" + this.getTipoPessoa() + ", nome=" + this.getNome() + ", cnpjCpf=" + this.getCnpjCpf() + ")";
	}

	@Override
	@Generated
	public boolean equals(final Object o) {
		if (o == this) return true;
		if (!(o instanceof AisePessoa)) return false;
		final AisePessoa other = (AisePessoa) o;
		if (!other.canEqual(this)) return false;
		final Object this$pessoa = this.getPessoa();
		final Object other$pessoa = other.getPessoa();
		return this$pessoa == null ? other$pessoa == null : this$pessoa.equals(other$pessoa);
	}

	@Generated
	protected boolean canEqual(final Object other) {
		return other instanceof AisePessoa;
	}

	@Override
	@Generated
	public int hashCode() {
		final int PRIME = 59;
		int result = 1;
		final Object $pessoa = this.getPessoa();
		result = result * PRIME + ($pessoa == null ? 43 : $pessoa.hashCode());
		return result;
	}
}
