/*
 * Embeddable composite key joining a SiscopEntidade to a sequence-numbered id. It is Serializable,
 * as JPA requires of key classes, and only the two included fields decide equality.
 */
package br.com.ralronex.di.domain.siscop;

import br.com.ralronex.core.annotation.EloSequence;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Key of siscop.orgaoOficial: the entidade and the organ's id within it.
 */
@Embeddable
@Data
@EqualsAndHashCode(onlyExplicitlyIncluded = true)
@ToString(exclude = "entidade")
public class SiscopOrgaoOficialPK implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Part of equality, but left out of toString, which prints only the id.
	 */
	@NotNull
	@ManyToOne
	@JoinColumn(name = "entidade")
	@EqualsAndHashCode.Include
	private SiscopEntidade entidade;

	/**
	 * With rank 1 it is compared and hashed before entidade, which has the default rank 0.
	 */
	@Column(name = "id")
	@EloSequence
	@EqualsAndHashCode.Include(rank = 1)
	private Long id;
}
