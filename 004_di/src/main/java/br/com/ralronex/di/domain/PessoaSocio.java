/*
 * Audited partner row of a company person that embeds Socio, with the partner link written to
 * column socio. copy clones the partner data into an instance without an id. isSame fulfils
 * ValueObject by treating two rows as the same when they point at the same partner, whatever their
 * role, participation or dates.
 */
package br.com.ralronex.di.domain;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.metamodel.annotation.Caption;
import br.com.ralronex.di.domain.support.ValueObject;

import java.util.Objects;

import javax.persistence.AssociationOverride;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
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
 * Partner of a company Pessoa; the pessoa column is owned by Pessoa.socios and the partner is in
 * column socio (rewritten by the duplicate-merge commands).
 */
@Entity
@Table(name = "unico.sociopessoa")
@DynamicInsert
@DynamicUpdate
@Audited
@Getter
@Setter
@ToString
@EqualsAndHashCode(of = "id")
public class PessoaSocio implements EloEntity<Long>, ValueObject<PessoaSocio> {

	/**
	 * Equality and hashCode use only this id.
	 */
	@Id
	@EloSequence(applyOnMerge = true)
	@Caption("Código")
	private Long id;

	/**
	 * The override maps Socio's association named socio onto join column socio in this table.
	 */
	@Embedded
	@Valid
	@AssociationOverride(name = "socio", joinColumns = @JoinColumn(name = "socio"))
	@Caption("")
	private final Socio socio = new Socio();

	public static PessoaSocio copy(final PessoaSocio source) {
		final PessoaSocio target = new PessoaSocio();
		if (source.getSocio() != null) {
			final Socio from = source.getSocio();
			final Socio to = target.getSocio();
			// The partner reference is shared with the source; the other six values are copied as
			// they are.
			to.setSocio(from.getSocio());
			to.setFuncao(from.getFuncao());
			to.setTipoRegistro(from.getTipoRegistro());
			to.setDataRegistro(from.getDataRegistro());
			to.setNumeroRegistro(from.getNumeroRegistro());
			to.setParticipacao(from.getParticipacao());
			to.setDataDesligamento(from.getDataDesligamento());
		}
		return target;
	}

	@Override
	public boolean isSame(final PessoaSocio other) {
		// A null Socio on either side gives false. Example: partner P with participation 50 and
		// partner P with participation 30 count as the same, since only the partner references are
		// compared through their equals.
		return other != null && getSocio() != null && other.getSocio() != null
				&& Objects.equals(getSocio().getSocio(), other.getSocio().getSocio());
	}
}
