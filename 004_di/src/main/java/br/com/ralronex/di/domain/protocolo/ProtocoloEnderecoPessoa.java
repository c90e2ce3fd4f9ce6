/*
 * Maps a protocolo.enderecopessoa row: a composite key, postal code, number and complement, an
 * address type stored through EnderecoTipoStringConverter, and links to city, district, street and
 * state rows.
 */
package br.com.ralronex.di.domain.protocolo;

import br.com.ralronex.core.converter.EnderecoTipoStringConverter;
import br.com.ralronex.core.enumerable.common.EnderecoTipo;

import javax.persistence.Convert;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.Valid;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.validator.constraints.Length;

/**
 * Address row of a Protocolo person. Equality uses the key, which the principal-address detection
 * relies on.
 */
@Entity
@Table(name = "protocolo.enderecopessoa")
@DynamicInsert
@DynamicUpdate
@Getter
@Setter
@ToString
@EqualsAndHashCode(of = "pk")
public class ProtocoloEnderecoPessoa {

	/**
	 * Final, so Lombok makes no setter and callers fill the key's parts in place; equality uses
	 * only this key, so a Set holds one address per key.
	 */
	@EmbeddedId
	@Valid
	private final ProtocoloEnderecoPessoaPK pk = new ProtocoloEnderecoPessoaPK();

	@Length(max = 10)
	private String cep;

	@Length(max = 10)
	private String numero;

	@Length(max = 100)
	private String complemento;

	/**
	 * The enum reaches the column as text through the converter, not as its ordinal.
	 */
	@Convert(converter = EnderecoTipoStringConverter.class)
	private EnderecoTipo tipoEndereco;

	/**
	 * None of the four place links cascades, so the referenced city, district, street and state
	 * rows must already exist when the address is saved.
	 */
	@ManyToOne
	@JoinColumn(name = "cidade")
	private ProtocoloCidade cidade;

	@ManyToOne
	@JoinColumn(name = "bairro")
	private ProtocoloBairro bairro;

	@ManyToOne
	@JoinColumn(name = "logradouro")
	private ProtocoloLogradouro logradouro;

	@ManyToOne
	@JoinColumn(name = "unidadefederacao")
	private ProtocoloUnidadeFederacao uf;
}
