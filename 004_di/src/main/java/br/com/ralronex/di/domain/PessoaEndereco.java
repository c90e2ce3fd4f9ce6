/*
 * Audited address row of a person: an embedded Endereco plus a principal flag. copy duplicates the
 * content into an instance without an id. isSame fulfils ValueObject by comparing the embedded
 * addresses with Endereco's field-wise equals.
 */
package br.com.ralronex.di.domain;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.converter.BooleanToStringConverter;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.metamodel.annotation.Caption;
import br.com.ralronex.di.domain.support.ValueObject;

import java.util.Objects;

import javax.persistence.Convert;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.validation.Valid;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.envers.Audited;

/**
 * One address of a Pessoa; the pessoa column is owned by Pessoa.enderecos. Equality uses only the
 * id, isSame compares the address itself.
 */
@Entity
@Table(name = "unico.enderecopessoa")
@DynamicInsert
@DynamicUpdate
@Audited
@Getter
@Setter
@ToString
@EqualsAndHashCode(of = "id")
public class PessoaEndereco implements EloEntity<Long>, ValueObject<PessoaEndereco> {

	/**
	 * Equality and hashCode use only this id.
	 */
	@Id
	@EloSequence(applyOnMerge = true)
	@Caption("Código")
	private Long id;

	// Compared with 'S' by the principal-address join of Pessoa.
	@Caption("Principal")
	@Convert(converter = BooleanToStringConverter.class)
	private Boolean principal = Boolean.FALSE;

	/**
	 * Final and created with the entity, so copy can fill it without a null check, and Lombok
	 * generates no setter for it.
	 */
	@Embedded
	@Valid
	@Caption("")
	private final Endereco endereco = new Endereco();

	// Copies the address fields into a new row without id.
	public static PessoaEndereco copy(final PessoaEndereco source) {
		final PessoaEndereco target = new PessoaEndereco();
		// principal is carried over, so a copy of the principal address is also flagged principal.
		target.setPrincipal(source.getPrincipal());
		if (source.getEndereco() != null) {
			final Endereco from = source.getEndereco();
			final Endereco to = target.getEndereco();
			// The seven fields are listed by hand, so a field added to Endereco is not copied
			// unless it is added here.
			to.setCep(from.getCep());
			to.setNumero(from.getNumero());
			to.setComplemento(from.getComplemento());
			// The Cidade, Bairro and Logradouro references are shared with the source, not cloned.
			to.setCidade(from.getCidade());
			to.setBairro(from.getBairro());
			to.setLogradouro(from.getLogradouro());
			to.setTipo(from.getTipo());
		}
		return target;
	}

	@Override
	public boolean isSame(final PessoaEndereco other) {
		// The comparison covers CEP, number, complement, tipo and the three references. principal
		// and id are ignored, so the same address flagged principal on only one side still
		// matches.
		return other != null && Objects.equals(getEndereco(), other.getEndereco());
	}
}
