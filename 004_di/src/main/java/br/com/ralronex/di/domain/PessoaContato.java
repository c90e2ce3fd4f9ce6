/*
 * Audited contact row of a person: an embedded Contato plus a principal flag. equals works on the
 * id for persistence, while isSame fulfils ValueObject by comparing the contact content. copy
 * clones the content into an instance without an id.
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
import lombok.SneakyThrows;
import lombok.ToString;

import org.apache.commons.beanutils.BeanUtils;
import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.envers.Audited;

/**
 * One contact of a Pessoa; the pessoa column is owned by Pessoa.contatos. isSame compares the
 * contact data, ignoring id and principal.
 */
@Entity
@Table(name = "unico.contatopessoa")
@DynamicInsert
@DynamicUpdate
@Audited
@Getter
@Setter
@ToString
@EqualsAndHashCode(of = "id")
public class PessoaContato implements EloEntity<Long>, ValueObject<PessoaContato> {

	@Id
	@EloSequence(applyOnMerge = true)
	@Caption("Código")
	private Long id;

	/**
	 * Defaults to false, and the converter stores it as text.
	 */
	@Caption("Principal")
	@Convert(converter = BooleanToStringConverter.class)
	private Boolean principal = Boolean.FALSE;

	/**
	 * Final and created with the entity, so Lombok generates no setter for it and copy writes into
	 * the existing instance.
	 */
	@Embedded
	@Valid
	@Caption("")
	private final Contato contato = new Contato();

	/**
	 * BeanUtils.copyProperties declares checked exceptions, which SneakyThrows rethrows unchecked.
	 * Its destination comes first, so the source Contato's readable properties are copied into the
	 * target's. principal is copied as well; the id is not.
	 */
	@SneakyThrows
	public static PessoaContato copy(final PessoaContato source) {
		final PessoaContato target = new PessoaContato();
		target.setPrincipal(source.getPrincipal());
		if (source.getContato() != null) {
			BeanUtils.copyProperties(target.getContato(), source.getContato());
		}
		return target;
	}

	@Override
	public boolean isSame(final PessoaContato other) {
		// Two contacts with equal content but different ids or principal flags are the same here;
		// the result rests on Contato.equals.
		return other != null && Objects.equals(getContato(), other.getContato());
	}
}
