/*
 * Composite key embedded in contact rows, made of the owning AisePessoa and a sequence number in
 * the sequencia column. Equality covers only these two members, and codigo is compared before
 * pessoa because it has the higher rank. toString leaves out the lazily fetched person.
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
 * Key of aise.contatopessoa: the person and the contact's sequence within it. The replicator
 * numbers the contacts itself.
 */
@Embeddable
@Data
@EqualsAndHashCode(onlyExplicitlyIncluded = true)
@ToString(exclude = "pessoa")
public class AiseContatoPessoaPK implements Serializable {

	private static final long serialVersionUID = 1L;

	@JsonIgnore
	@NotNull
	@ManyToOne(fetch = FetchType.LAZY)
	@EqualsAndHashCode.Include
	private AisePessoa pessoa;

	@Column(name = "sequencia")
	@EqualsAndHashCode.Include(rank = 1)
	private Long codigo;

	public static AiseContatoPessoaPK create(AisePessoa aisePessoa) {
		// Sets only the person; codigo stays null until the caller numbers the contact.
		AiseContatoPessoaPK pk = new AiseContatoPessoaPK();
		pk.pessoa = aisePessoa;
		return pk;
	}
}
