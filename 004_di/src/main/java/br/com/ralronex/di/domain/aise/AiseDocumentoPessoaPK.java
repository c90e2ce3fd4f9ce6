/*
 * Composite key of a person's document: the owning AisePessoa plus a numeric sequencia. Only these
 * two members take part in equality, with codigo compared first because of its rank. toString
 * skips the lazily loaded person.
 */
package br.com.ralronex.di.domain.aise;

import br.com.ralronex.core.annotation.EloSequence;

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
 * Key of aise.documentopessoa: the person and a sequence taken from the legacy sequence.
 */
@Embeddable
@Data
@EqualsAndHashCode(onlyExplicitlyIncluded = true)
@ToString(exclude = "pessoa")
public class AiseDocumentoPessoaPK implements Serializable {

	private static final long serialVersionUID = 1L;

	@JsonIgnore
	@NotNull
	@ManyToOne(fetch = FetchType.LAZY)
	@EqualsAndHashCode.Include
	private AisePessoa pessoa;

	@Column(name = "sequencia")
	@EloSequence
	@EqualsAndHashCode.Include(rank = 1)
	private Long codigo;

	public static AiseDocumentoPessoaPK create(AisePessoa aisePessoa) {
		// Fills in the person only; codigo is left null.
		AiseDocumentoPessoaPK pk = new AiseDocumentoPessoaPK();
		pk.pessoa = aisePessoa;
		return pk;
	}
}
