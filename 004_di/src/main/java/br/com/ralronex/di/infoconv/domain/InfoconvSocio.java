/*
 * JPA entity for one partner row in unico.infoconv_socio. It links many-to-one to its owning
 * InfoconvCNPJ and to the type and qualification lookups. Its identity is the numero string, which
 * getCnpjCpf reads either as a CNPJ or as a CPF held in its last 11 characters.
 */
package br.com.ralronex.di.infoconv.domain;

import br.com.ralronex.core.metamodel.annotation.Caption;
import br.com.ralronex.core.metamodel.annotation.MetaModelIgnore;
import br.com.ralronex.core.utils.CpfCnpjUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * toString leaves out the lazy owner, so printing a partner does not force that association to
 * load.
 */
@Data
@EqualsAndHashCode(of = "numero")
@ToString(exclude = "infoconvCnpj")
@Entity
@Table(name = "unico.infoconv_socio")
public class InfoconvSocio {

	@Id
	@Column(name = "numero")
	@Caption("CPF/CNPJ")
	private String numero;

	/**
	 * This owner link is required (nullable = false) and loaded lazily. It is kept out of JSON and
	 * the metamodel.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "infoconv_cnpj_id", nullable = false)
	@JsonIgnore
	@MetaModelIgnore
	private InfoconvCNPJ infoconvCnpj;

	@ManyToOne
	@JoinColumn(name = "tipo_socio_codigo")
	@Caption("Tipo de Sócio")
	private InfoconvTipoSocio tipo;

	@Column(name = "nome")
	@Caption("Nome")
	private String nome;

	@Column(name = "percentual_participacao")
	@Caption("Percentual de Participação")
	private BigDecimal percentualParticipacao;

	@ManyToOne
	@JoinColumn(name = "qualificacao_socio_codigo")
	@Caption("Qualificação do Sócio")
	private InfoconvQualificacaoSocio qualificacao;

	@Column(name = "codigo_pais_origem")
	@Caption("Código do País de Origem")
	private String codigoPaisOrigem;

	@Column(name = "nome_pais_origem")
	@Caption("Nome do País de Origem")
	private String nomePaisOrigem;
	

	/**
	 * Kept out of JSON. A numero that is a valid CNPJ comes back whole. Otherwise its last 11
	 * characters are checked as a CPF, so a 14-character numero made of three zeros plus a valid
	 * CPF returns just those 11 digits.
	 */
	@JsonIgnore
	public String getCnpjCpf() {
		if (CpfCnpjUtils.isValidCnpj(numero))
			return numero;

		// A numero shorter than 11 characters makes substring throw
		// StringIndexOutOfBoundsException.
		String cpf = numero.substring(numero.length() - 11);

		if (CpfCnpjUtils.isValidCpf(cpf)) {
			return cpf;
		}

		// If neither check passes, numero comes back unchanged.
		return numero;
	}
}
