/*
 * Holds a person's HR documents and personal traits as one Lombok bean: work card, driver's
 * licence, voter, military, birth and death certificate, RIC and RNE data, plus physical traits
 * and family names. Strings carry Hibernate Validator length limits and captions from the
 * project's Caption annotation. Some fields also carry JPA column settings or a converter.
 * copyPropertiesFrom fills one instance from another through Spring's BeanUtils, which relies on
 * the getters and setters that @Data generates.
 */
package br.com.ralronex.di.domain;

import br.com.ralronex.core.json.EloFilterable;
import br.com.ralronex.core.metamodel.annotation.Caption;
import br.com.ralronex.di.converter.PessoaDeficienciaConverterString;
import br.com.ralronex.unico.client.domain.enums.PessoaCorPele;
import br.com.ralronex.unico.client.domain.enums.PessoaDeficiencia;
import br.com.ralronex.unico.client.domain.enums.PessoaEstadoCivil;
import br.com.ralronex.unico.client.domain.enums.PessoaNacionalidade;
import br.com.ralronex.unico.client.domain.enums.PessoaSexo;

import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.Convert;

import lombok.Data;

import org.hibernate.validator.constraints.Length;
import org.springframework.beans.BeanUtils;

@Data
public class PessoaRHComum implements EloFilterable {

	@Caption("CTPS")
	@Length(max = 20)
	private String ctps;

	@Caption("Série CTPS")
	@Length(max = 20)
	private String serieCtps;

	/**
	 * Starts as FALSE so a new instance is never null here. copyPropertiesFrom still overwrites it
	 * with the source's value, even when that value is null.
	 */
	@Caption("Carteira Digital")
	private Boolean carteiraDigital = Boolean.FALSE;

	@Caption("Data Expedição CTPS")
	private LocalDate dataExpedicaoCtps;

	@Caption("Data Pis")
	private LocalDate dataPis;

	@Caption("Inscrição INSS")
	@Length(max = 20)
	private String inscricaoINSS;

	@Caption("Data INSS")
	private LocalDate dataINSS;

	@Caption("CNH")
	@Length(max = 20)
	private String cnh;

	@Caption("Data Validade CNH")
	private LocalDate dataValidadeCNH;

	@Length(max = 10)
	@Caption("Categoria CNH")
	private String categoriaCNH;

	@Length(max = 2)
	@Caption("UF Expedição CNH")
	private String ufExpedicaoCNH;
	
	@Caption("Data Expedição CNH")
	private LocalDate dataExpedicaoCNH;
	
	@Length(max = 20)
	@Caption("Prontuário CNH")
	private String prontuarioCNH;

	@Length(max = 1000)
	@Caption("Observação CNH")
	private String observacaoCNH;

	@Length(max = 10)
	@Caption("Tipo Sanguíneo")
	private String tipoSanguineo;

	@Caption("Altura")
	private Double altura;

	@Caption("Peso")
	private Double peso;

	@Length(max = 60)
	@Caption("Sinais")
	private String sinais;

	@Caption("Sexo")
	@Column(length = 1)
	private PessoaSexo sexo;

	@Caption("Cor")
	private PessoaCorPele cor;

	@Caption("Cabelo")
	private PessoaCorCabelo cabelo;

	@Caption("Olhos")
	private PessoaCorOlho olhos;

	@Caption("Nacionalidade")
	private PessoaNacionalidade nacionalidade;

	@Caption("Estado Cívil")
	private PessoaEstadoCivil estadoCivil;

	/**
	 * When persisted, this enum is mapped through the named JPA attribute converter rather than
	 * the default enum mapping.
	 */
	@Caption("Deficiente")
	@Convert(converter = PessoaDeficienciaConverterString.class)
	private PessoaDeficiencia deficiente;

	@Length(max = 2)
	@Caption("Estado CTPS")
	private String estadoCtps;

	@Length(max = 60)
	@Caption("Nome do Pai")
	private String nomePai;

	@Length(max = 60)
	@Caption("Nome da Mãe")
	private String nomeMae;

	@Column
	@Caption("Data Chegada")
	private LocalDate dataChegada;

	@Column(length = 20)
	@Caption("Carteira Modelo 19")
	private String carteiraModelo19;

	@Caption("Data do Óbito")
	private LocalDate dataObito;

	@Length(max = 20)
	@Caption("Reservista")
	private String reservista;

	@Length(max = 10)
	@Caption("Categoria Reservista")
	private String categoriaReservista;

	@Column(length = 10)
	@Caption("Região Reservista")
	private String regiaoReservista;

	@Length(max = 20)
	@Caption("Título Eleitor")
	private String tituloEleitor;

	@Length(max = 10)
	@Caption("Seção Eleitoral")
	private String secaoEleitoral;

	@Length(max = 10)
	@Caption("Zona Eleitoral")
	private String zonaEleitoral;

	@Length(max = 20)
	@Caption("Registro Profissional")
	private String registroProfissional;

	/**
	 * The column name differs from the field name. BeanUtils and the accessors use
	 * orgaoRegistroPro, while the persistence mapping uses the column name.
	 */
	@Column(name ="orgaoRegistroProfissional")
	@Length(max = 20)
	@Caption("Órgão Registro Profissional")
	private String orgaoRegistroPro;

	@Caption("Data Registro Profissional")
	@Column(name = "dataRegistroProfissional")
	private LocalDate dataRegistroPro;

	@Column(length = 50)
	@Caption("Certidão de Nascimento")
	private String certidaoNascimento;

	@Column(length = 100)
	@Caption("Certidão de Óbito")
	private String certidaoObito;
	
	/**
	 * As with the registro profissional fields, the abbreviated field name is mapped to the full
	 * column name. The folha field further down follows the same pattern.
	 */
	@Caption("Livro Certidão de Nascimento")
	@Column(name ="livroCertidaoNascimento", length = 20)
	private String livroCertidaoNasc;
	
	@Length(max = 20)
	@Caption("Livro Certidão de Óbito")
	private String livroCertidaoObito;

	@Column(name ="folhaCertidaoNascimento",length = 20)
	@Length(max = 20)
	@Caption("Folha de Certidão de Nascimento")
	private String folhaCertidaoNasc;
	
	@Length(max = 20)
	@Caption("Folha de Certidão de Óbito")
	private String folhaCertidaoObito;
	
	@Length(max=500)
	@Caption("Causa da Morte")
	private String causaMorte;

	@Length(max = 20)
	@Caption("Número RIC")
	private String numeroRIC;

	@Caption("Data de Expedição RIC")
	private LocalDate dataExpedicaoRIC;

	@Caption("Data de Validade RIC")
	private LocalDate dataValidadeRIC;

	@Length(max = 20)
	@Caption("Órgão Emissor RIC")
	private String orgaoEmissorRIC;

	@Length(max = 2)
	@Caption("UF Emissor RIC")
	private String ufEmissorRIC;

	@Length(max = 2)
	@Caption("UF Expedição RNE")
	private String ufExpedicaoRNE;
	
	@Length(max = 20)
	@Caption("RNE Órgão Emissor")
	private String rneOrgaoEmissor;
	
	@Caption("RNE Data Expedição")
	private LocalDate rneDataExpedicao;

	/**
	 * Copies each readable property of the source onto the matching writable property here, nulls
	 * included. For example, a source with cnh null clears this instance's cnh. A null source
	 * makes Spring throw IllegalArgumentException.
	 */
	public void copyPropertiesFrom(PessoaRHComum comum) {
		BeanUtils.copyProperties(comum, this);
	}

	/**
	 * Declared by hand, so Lombok skips generating this getter; BeanUtils reads deficiente through
	 * it.
	 */
	public PessoaDeficiencia getDeficiente() {
		return deficiente;
	}
}
