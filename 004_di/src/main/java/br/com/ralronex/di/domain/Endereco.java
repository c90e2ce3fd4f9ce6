/*
 * Embeddable address value: a numeric CEP, a free-text number and complement, many-to-one links to
 * Cidade, Bairro and Logradouro, and a type. Lombok @Data gives field-by-field equals, and
 * PessoaEndereco.isSame relies on it to compare addresses.
 */
package br.com.ralronex.di.domain;

import br.com.ralronex.core.converter.EnderecoTipoStringConverter;
import br.com.ralronex.core.enumerable.common.EnderecoTipo;
import br.com.ralronex.core.json.EloFilterable;
import br.com.ralronex.core.metamodel.annotation.Caption;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Embeddable;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import lombok.Data;

import org.hibernate.validator.constraints.Length;

/**
 * Postal address embedded in the owning row (columns cep, numero, complemento, cidade, bairro,
 * logradouro, tipo).
 */
@Data
@Embeddable
public class Endereco implements EloFilterable {

	/**
	 * Held as a number, so leading zeros of a CEP are not kept.
	 */
	@Caption("CEP")
	private Long cep;

	@Length(max = 10)
	@Caption("Número")
	private String numero;

	@Length(max = 100)
	@Caption("Complemento")
	private String complemento;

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

	/**
	 * A single-character column; EnderecoTipoStringConverter translates between the enum and that
	 * character.
	 */
	@Column(length = 1)
	@Convert(converter = EnderecoTipoStringConverter.class)
	@Caption("Tipo")
	private EnderecoTipo tipo;
}
