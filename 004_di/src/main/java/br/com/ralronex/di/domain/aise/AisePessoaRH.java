/*
 * Maps the aise.rhpessoa table as a one-to-one extension of AisePessoa that shares its primary
 * key: the id column, named pessoa, is filled from the linked AisePessoa through @MapsId. Only
 * grauinstrucao, dataNascimento, registroGeral, pis and the two AiseCidade links are columns held
 * on this class itself. Every other accessor passes straight through to the embedded
 * PessoaRHComum, whose fields map to columns of this same table. Instances are built with of or
 * withPessoa, filled through the setters, and must have pessoa set before they are persisted.
 */
package br.com.ralronex.di.domain.aise;

import br.com.ralronex.core.metamodel.annotation.Caption;
import br.com.ralronex.di.domain.PessoaCorCabelo;
import br.com.ralronex.di.domain.PessoaCorOlho;
import br.com.ralronex.di.domain.PessoaRHComum;
import br.com.ralronex.unico.client.domain.enums.GrauInstrucao;
import br.com.ralronex.unico.client.domain.enums.PessoaCorPele;
import br.com.ralronex.unico.client.domain.enums.PessoaDeficiencia;
import br.com.ralronex.unico.client.domain.enums.PessoaEstadoCivil;
import br.com.ralronex.unico.client.domain.enums.PessoaNacionalidade;
import br.com.ralronex.unico.client.domain.enums.PessoaSexo;

import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.MapsId;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import lombok.EqualsAndHashCode;
import lombok.ToString;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;

@Entity
@Table (name = "aise.rhpessoa")
@DynamicInsert
@DynamicUpdate
@ToString(exclude = {"id", "pessoa"})
@EqualsAndHashCode(exclude = {"id", "pessoa"})
public class AisePessoaRH {
	
	// There is no setter and no generator: on persist the value is taken from pessoa's identifier.
	// It stays null on a new instance until then.
	@Id
	@Column(name = "pessoa")
	private Long id;
	
	// Fetched lazily, so getPessoa may return an uninitialized proxy, and reading its fields
	// outside an open session fails; Bean Validation rejects a null pessoa.
	@NotNull
	@OneToOne(fetch = FetchType.LAZY)
	@MapsId
	private AisePessoa pessoa;
	
	private GrauInstrucao grauinstrucao;
	private LocalDate dataNascimento;
	// Many-to-one defaults to eager fetching, so loading this entity also loads both cities;
	// neither is marked @NotNull, so either may be null.
	@ManyToOne
	@JoinColumn
	private AiseCidade cidadetitulo;
	@ManyToOne
	@JoinColumn
	private AiseCidade cidadenascimento;
	// The length only shapes the column definition; it is not a Bean Validation constraint, so
	// longer values are only stopped by the database.
	@Column (length = 20)
	private String registroGeral;
	@Column (length = 20)
	private String pis;
	// Created at construction so the pass-through accessors work on a new instance; @Valid makes
	// validating this entity also validate the embedded fields.
	@Embedded
	@Valid
	@Caption(value = "")
	private PessoaRHComum pessoaRHComum = new PessoaRHComum();

	// Returns the live embedded object, so changes made through it are changes to this entity.
	public PessoaRHComum getPessoaRHComum() {
		return pessoaRHComum;
	}
	
	public Long getId() {
		return id;
	}
	
	// From here on, each accessor that names no field of this class reads or writes pessoaRHComum.
	// After setPessoaRHComum(null), every one of them throws NullPointerException.
	public void setCtps(String ctps) {
		pessoaRHComum.setCtps(ctps);
	}
	
	public String getCtps() {
		return pessoaRHComum.getCtps();
	}
	
	// Because of @MapsId, the person set here also decides the primary key taken on persist.
	public void setPessoa(AisePessoa pessoa) {
		this.pessoa = pessoa;
	}

	public AisePessoa getPessoa() {
		return pessoa;
	}

	// Replaces the whole embedded part; values set earlier through the pass-through setters are
	// dropped with the old object.
	public void setPessoaRHComum(PessoaRHComum pessoaRHComum) {
		this.pessoaRHComum = pessoaRHComum;
	}
	
	// Returns this so the call can be chained after construction, as of does.
	public AisePessoaRH withPessoa(AisePessoa aisePessoa) {
		setPessoa(aisePessoa);
		return this;
	}
	
	// The result has an empty embedded part and a null id; only pessoa is set.
	public static AisePessoaRH of(AisePessoa aisePessoa) {
		return new AisePessoaRH().withPessoa(aisePessoa);
	}
	
	public String getSerieCtps() {
		return pessoaRHComum.getSerieCtps();
	}
	
	public void setSerieCtps(String serieCtps) {
        pessoaRHComum.setSerieCtps(serieCtps);
    }
	public LocalDate getDataExpedicaoCtps() {
		return pessoaRHComum.getDataExpedicaoCtps();
	}
	public void setDataExpedicaoCtps(LocalDate dataExpedicaoCtps) {
		pessoaRHComum.setDataExpedicaoCtps(dataExpedicaoCtps);
	}
	// pis is a column on this class, while its date, dataPis, lives in the embedded part.
	public String getPis() {
		return pis;
	}
	public void setPis(String pis) {
		this.pis = pis;
	}
	public LocalDate getDataPis() {
		return pessoaRHComum.getDataPis();
	}
	public void setDataPis(LocalDate dataPis) {
		 pessoaRHComum.setDataPis(dataPis);
	}
	public String getInscricaoINSS() {
		return pessoaRHComum.getInscricaoINSS();
	}
	public void setInscricaoINSS(String inscricaoINSS) {
		pessoaRHComum.setInscricaoINSS(inscricaoINSS);
	}
	public LocalDate getDataINSS() {
		return pessoaRHComum.getDataINSS();
	}
	public void setDataINSS(LocalDate dataINSS) {
		pessoaRHComum.setDataINSS(dataINSS);
	}
	public String getCnh() {
		return pessoaRHComum.getCnh();
	}
	public void setCnh(String cnh) {
		pessoaRHComum.setCnh(cnh);
	}
	public LocalDate getDataValidadeCNH() {
		return pessoaRHComum.getDataValidadeCNH();
	}
	public void setDataValidadeCNH(LocalDate dataValidadeCNH) {
		pessoaRHComum.setDataValidadeCNH(dataValidadeCNH);
	}
	public String getCategoriaCNH() {
		return pessoaRHComum.getCategoriaCNH();
	}
	public void setCategoriaCNH(String categoriaCNH) {
		pessoaRHComum.setCategoriaCNH(categoriaCNH);
	}
	public String getUfExpedicaoCNH() {
		return pessoaRHComum.getUfExpedicaoCNH();
	}
	public void setUfExpedicaoCNH(String ufExpedicaoCNH) {
		pessoaRHComum.setUfExpedicaoCNH(ufExpedicaoCNH);
	}
	public LocalDate getDataExpedicaoCNH() {
		return pessoaRHComum.getDataExpedicaoCNH();
	}
	public void setDataExpedicaoCNH(LocalDate dataExpedicaoCNH) {
		pessoaRHComum.setDataExpedicaoCNH(dataExpedicaoCNH);
	}
	public String getProntuarioCNH() {
		return pessoaRHComum.getProntuarioCNH();
	}
	public void setProntuarioCNH(String prontuarioCNH) {
		pessoaRHComum.setProntuarioCNH(prontuarioCNH);
	}
	public String getObservacaoCNH() {
		return pessoaRHComum.getObservacaoCNH();
	}
	public void setObservacaoCNH(String observacaoCNH) {
		pessoaRHComum.setObservacaoCNH(observacaoCNH);
	}
	public String getTipoSanguineo() {
		return pessoaRHComum.getTipoSanguineo();
	}
	public void setTipoSanguineo(String tipoSanguineo) {
		pessoaRHComum.setTipoSanguineo(tipoSanguineo);
	}
	// Altura and peso are boxed Doubles and may be null, so unboxing the result without a check
	// can throw NullPointerException.
	public Double getAltura() {
		return pessoaRHComum.getAltura();
	}
	public void setAltura(Double altura) {
		pessoaRHComum.setAltura(altura);
	}
	public Double getPeso() {
		return pessoaRHComum.getPeso();
	}
	public void setPeso(Double peso) {
		pessoaRHComum.setPeso(peso);
	}
	public String getSinais() {
		return pessoaRHComum.getSinais();
	}
	public void setSinais(String sinais) {
		pessoaRHComum.setSinais(sinais);
	}
	// The colour and other enum values come from the embedded part; how they are stored is decided
	// there, not here.
	public PessoaCorPele getCor() {
		return pessoaRHComum.getCor();
	}
	public void setCor(PessoaCorPele cor) {
		pessoaRHComum.setCor(cor);
	}
	public PessoaCorCabelo getCabelo() {
		return pessoaRHComum.getCabelo();
	}
	public void setCabelo(PessoaCorCabelo cabelo) {
		pessoaRHComum.setCabelo(cabelo);
	}
	public PessoaCorOlho getOlhos() {
		return pessoaRHComum.getOlhos();
	}
	public void setOlhos(PessoaCorOlho olhos) {
		pessoaRHComum.setOlhos(olhos);
	}
	public String getNomePai() {
		return pessoaRHComum.getNomePai();
	}
	public void setNomePai(String nomePai) {
		pessoaRHComum.setNomePai(nomePai);
	}
	public String getNomeMae() {
		return pessoaRHComum.getNomeMae();
	}
	public void setNomeMae(String nomeMae) {
		pessoaRHComum.setNomeMae(nomeMae);
	}
	public LocalDate getDataChegada() {
		return pessoaRHComum.getDataChegada();
	}
	public void setDataChegada(LocalDate dataChegada) {
		pessoaRHComum.setDataChegada(dataChegada);
	}
	public String getCarteiraModelo19() {
		return pessoaRHComum.getCarteiraModelo19();
	}
	public void setCarteiraModelo19(String carteiraModelo19) {
		pessoaRHComum.setCarteiraModelo19(carteiraModelo19);
	}
	// registroGeral is held directly on this class and capped at 20 characters in the column
	// definition.
	public String getRegistroGeral() {
		return registroGeral;
	}

	public void setRegistroGeral(String registroGeral) {
		this.registroGeral = registroGeral;
	}
	// dataNascimento is a column of this class, while dataObito and the other death fields belong
	// to the embedded part.
	public LocalDate getDataNascimento() {
		return dataNascimento;
	}
	public void setDataNascimento(LocalDate dataNascimento) {
		this.dataNascimento = dataNascimento;
	}
	public LocalDate getDataObito() {
		return pessoaRHComum.getDataObito();
	}
	public void setDataObito(LocalDate dataObito) {
		pessoaRHComum.setDataObito(dataObito);
	}
	public String getReservista() {
		return pessoaRHComum.getReservista();
	}
	public void setReservista(String reservista) {
		pessoaRHComum.setReservista(reservista);
	}
	public String getCategoriaReservista() {
		return pessoaRHComum.getCategoriaReservista();
	}
	public void setCategoriaReservista(String categoriaReservista) {
		pessoaRHComum.setCategoriaReservista(categoriaReservista);
	}
	public String getRegiaoReservista() {
		return pessoaRHComum.getRegiaoReservista();
	}
	public void setRegiaoReservista(String regiaoReservista) {
		pessoaRHComum.setRegiaoReservista(regiaoReservista);
	}
	public String getTituloEleitor() {
		return pessoaRHComum.getTituloEleitor();
	}
	public void setTituloEleitor(String tituloEleitor) {
		pessoaRHComum.setTituloEleitor(tituloEleitor);
	}

	public String getSecaoEleitoral() {
		return pessoaRHComum.getSecaoEleitoral();
	}
	public void setSecaoEleitoral(String secaoEleitoral) {
		pessoaRHComum.setSecaoEleitoral(secaoEleitoral);
	}
	public String getZonaEleitoral() {
		return pessoaRHComum.getZonaEleitoral();
	}
	public void setZonaEleitoral(String zonaEleitoral) {
		pessoaRHComum.setZonaEleitoral(zonaEleitoral);
	}
	public String getRegistroProfissional() {
		return pessoaRHComum.getRegistroProfissional();
	}
	public void setRegistroProfissional(String registroProfissional) {
		pessoaRHComum.setRegistroProfissional(registroProfissional);
	}
	public String getOrgaoRegistroPro() {
		return pessoaRHComum.getOrgaoRegistroPro();
	}
	public void setOrgaoRegistroPro(String orgaoRegistroPro) {
		pessoaRHComum.setOrgaoRegistroPro(orgaoRegistroPro);
	}
	public LocalDate getDataRegistroPro() {
		return pessoaRHComum.getDataRegistroPro();
	}
	public void setDataRegistroPro(LocalDate dataRegistroPro) {
		pessoaRHComum.setDataRegistroPro(dataRegistroPro);
	}
	public String getCertidaoNascimento() {
		return pessoaRHComum.getCertidaoNascimento();
	}
	public void setCertidaoNascimento(String certidaoNascimento) {
		pessoaRHComum.setCertidaoNascimento(certidaoNascimento);
	}
	public String getCertidaoObito() {
		return pessoaRHComum.getCertidaoObito();
	}
	public void setCertidaoObito(String certidaoObito) {
		pessoaRHComum.setCertidaoObito(certidaoObito);
	}
	public String getLivroCertidaoNasc() {
		return pessoaRHComum.getLivroCertidaoNasc();
	}
	public void setLivroCertidaoNasc(String livroCertidaoNasc) {
		pessoaRHComum.setLivroCertidaoNasc(livroCertidaoNasc);
	}
	public String getLivroCertidaoObito() {
		return pessoaRHComum.getLivroCertidaoObito();
	}
	public void setLivroCertidaoObito(String livroCertidaoObito) {
		pessoaRHComum.setLivroCertidaoObito(livroCertidaoObito);
	}
	public String getFolhaCertidaoNasc() {
		return pessoaRHComum.getFolhaCertidaoNasc();
	}
	public void setFolhaCertidaoNasc(String folhaCertidaoNasc) {
		pessoaRHComum.setFolhaCertidaoNasc(folhaCertidaoNasc);
	}
	public String getFolhaCertidaoObito() {
		return pessoaRHComum.getFolhaCertidaoObito();
	}
	public void setFolhaCertidaoObito(String folhaCertidaoObito) {
		pessoaRHComum.setFolhaCertidaoObito(folhaCertidaoObito);
	}
	public String getCausaMorte() {
		return pessoaRHComum.getCausaMorte();
	}
	public void setCausaMorte(String causaMorte) {
		pessoaRHComum.setCausaMorte(causaMorte);
	}
	public String getNumeroRIC() {
		return pessoaRHComum.getNumeroRIC();
	}
	public void setNumeroRIC(String numeroRIC) {
		pessoaRHComum.setNumeroRIC(numeroRIC);
	}
	public LocalDate getDataExpedicaoRIC() {
		return pessoaRHComum.getDataExpedicaoRIC();
	}
	public void setDataExpedicaoRIC(LocalDate dataExpedicaoRIC) {
		pessoaRHComum.setDataExpedicaoRIC(dataExpedicaoRIC);
	}
	public LocalDate getDataValidadeRIC() {
		return pessoaRHComum.getDataValidadeRIC();
	}
	public void setDataValidadeRIC(LocalDate dataValidadeRIC) {
		pessoaRHComum.setDataValidadeRIC(dataValidadeRIC);
	}
	public String getOrgaoEmissorRIC() {
		return pessoaRHComum.getOrgaoEmissorRIC();
	}
	public void setOrgaoEmissorRIC(String orgaoEmissorRIC) {
		pessoaRHComum.setOrgaoEmissorRIC(orgaoEmissorRIC);
	}
	public String getUfEmissorRIC() {
		return pessoaRHComum.getUfEmissorRIC();
	}
	public void setUfEmissorRIC(String ufEmissorRIC) {
		pessoaRHComum.setUfEmissorRIC(ufEmissorRIC);
	}
	public String getUfExpedicaoRNE() {
		return pessoaRHComum.getUfExpedicaoRNE();
	}
	public void setUfExpedicaoRNE(String ufExpedicaoRNE) {
		pessoaRHComum.setUfExpedicaoRNE(ufExpedicaoRNE);
	}
	public String getRneOrgaoEmissor() {
		return pessoaRHComum.getRneOrgaoEmissor();
	}
	public void setRneOrgaoEmissor(String rneOrgaoEmissor) {
		pessoaRHComum.setRneOrgaoEmissor(rneOrgaoEmissor);
	}
	public LocalDate getRneDataExpedicao() {
		return pessoaRHComum.getRneDataExpedicao();
	}
	public void setRneDataExpedicao(LocalDate rneDataExpedicao) {
		pessoaRHComum.setRneDataExpedicao(rneDataExpedicao);
	}

	// Sexo, deficiente, estadoCivil and nacionalidade are all read from and written to
	// pessoaRHComum, not this class.
	public PessoaSexo getSexo() {
		return pessoaRHComum.getSexo();
	}
	public void setSexo(PessoaSexo sexo) {
		pessoaRHComum.setSexo(sexo);
	}
	public PessoaDeficiencia getDeficiente() {
		return pessoaRHComum.getDeficiente();
	}
	public void setDeficiente(PessoaDeficiencia deficiente) {
		pessoaRHComum.setDeficiente(deficiente);
	}
	public PessoaEstadoCivil getEstadoCivil() {
		return pessoaRHComum.getEstadoCivil();
	}
	public void setEstadoCivil(PessoaEstadoCivil estadoCivil) {
		pessoaRHComum.setEstadoCivil(estadoCivil);
	}
	public String getEstadoCtps() {
		return pessoaRHComum.getEstadoCtps();
	}
	public void setEstadoCtps(String estadoCtps) {
		pessoaRHComum.setEstadoCtps(estadoCtps);
	}

	public PessoaNacionalidade getNacionalidade() {
		return pessoaRHComum.getNacionalidade();
	}
	public void setNacionalidade(PessoaNacionalidade nacionalidade) {
		pessoaRHComum.setNacionalidade(nacionalidade);
	}
	
	// grauinstrucao is stored on this class; note that its accessor keeps the all-lowercase field
	// name, which any mapping by property name must match.
	public GrauInstrucao getGrauinstrucao() {
		return grauinstrucao;
	}

	public void setGrauinstrucao(GrauInstrucao grauinstrucao) {
		this.grauinstrucao = grauinstrucao;
	}

	// Returns the eagerly loaded city; null when no city is linked.
	public AiseCidade getCidadetitulo() {
		return cidadetitulo;
	}

	public void setCidadetitulo(AiseCidade cidadetitulo) {
		this.cidadetitulo = cidadetitulo;
	}
	
	// Like cidadetitulo, this is its own many-to-one link and may be null.
	public AiseCidade getCidadenascimento() {
		return cidadenascimento;
	}

	public void setCidadenascimento(AiseCidade cidadenascimento) {
		this.cidadenascimento = cidadenascimento;
	}

 }
