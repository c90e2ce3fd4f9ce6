/*
 * Composite key of an address row: the owning AisePessoa and a sequence in the sequencia column.
 * Only these two take part in equality, with codigo compared first, and toString omits the lazy
 * person. There is no factory method, so callers set both fields directly.
 */
package br.com.ralronex.di.domain.aise;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Key of aise.enderecopessoa: the person and the address sequence (AisePessoa.sequenciaEndereco
 * points at the principal one).
 */
@Embeddable
@Data
@EqualsAndHashCode(onlyExplicitlyIncluded = true)
@ToString(exclude = "pessoa")
public class AiseEnderecoPessoaPK implements Serializable {

	private static final long serialVersionUID = 1L;

	@JsonIgnore
	@NotNull
	@ManyToOne(fetch = FetchType.LAZY)
	@EqualsAndHashCode.Include
	private AisePessoa pessoa;

	@Column(name = "sequencia")
	@EqualsAndHashCode.Include(rank = 1)
	private Long codigo;
}
