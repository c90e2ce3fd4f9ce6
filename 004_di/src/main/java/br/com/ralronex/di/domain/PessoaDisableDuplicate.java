/*
 * Maps one stored record that ties a required Pessoa to a non-empty set of other Pessoa rows,
 * stamped with a date-time and a user name. Both collections read the same join table, one as raw
 * ids and one as loaded entities. Equality and hash code use the id alone, and inserts and updates
 * write only non-null or changed columns.
 */
package br.com.ralronex.di.domain;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.metamodel.annotation.Caption;

import java.time.LocalDateTime;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;

@Data
@EqualsAndHashCode(onlyExplicitlyIncluded = true)
@Entity
@Table(name = "unico.pessoaDisableDuplicate")
@DynamicInsert
@DynamicUpdate
public class PessoaDisableDuplicate implements EloEntity<Long> {

	@Id
	@EloSequence
	@Caption("Código")
	@EqualsAndHashCode.Include
	private Long id;

	@Caption("Data")
	private LocalDateTime data;

	@Column(length = 250)
	@Caption("Usuário")
	private String userName;

	@NotNull
	@ManyToOne
	@Caption("Pessoa")
	private Pessoa pessoaEnable;

	/**
	 * Holds the same join-table rows as pessoaDisables, exposed as the values of the pessoa column
	 * without loading the entities.
	 */
	@ElementCollection
	@CollectionTable(name = "unico.pessoaDisableDuplicatePessoa", joinColumns = @JoinColumn(name = "pessoaDisableDuplicate", referencedColumnName = "id"))
	@Column(name = "pessoa")
	private Set<Long> pessoaDisablesIds;

	/**
	 * Final and created empty, so Lombok generates no setter; callers add to the returned set, and
	 * validation rejects a save while it is empty.
	 */
	@NotEmpty
	@OneToMany
	@JoinTable(name = "unico.pessoaDisableDuplicatePessoa", joinColumns = @JoinColumn(name = "pessoaDisableDuplicate", referencedColumnName = "id"), inverseJoinColumns = @JoinColumn(name = "pessoa", referencedColumnName = "id"))
	private final Set<Pessoa> pessoaDisables = new HashSet<>();

}
