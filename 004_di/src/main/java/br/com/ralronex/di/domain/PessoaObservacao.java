/*
 * Maps an audited note attached to a Pessoa, with a sequence number, a user name and a date.
 * Equality and hash code use the id alone, and inserts and updates write only non-null or changed
 * columns.
 */
package br.com.ralronex.di.domain;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.metamodel.annotation.Caption;
import br.com.ralronex.core.metamodel.annotation.MetaModelIgnore;
import br.com.ralronex.core.metamodel.annotation.ToModel;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.time.LocalDate;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.constraints.NotBlank;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.envers.Audited;
import org.hibernate.validator.constraints.Length;

@Data
@EqualsAndHashCode(onlyExplicitlyIncluded = true)
@Entity
@Table(name = "unico.pessoaobservacao")
@DynamicUpdate
@DynamicInsert
@Audited
public class PessoaObservacao implements EloEntity<Long> {

	@Id
	@EloSequence(applyOnMerge = true)
	@Caption("Código")
	@EqualsAndHashCode.Include
	private Long id;

	/**
	 * Loaded lazily through the pessoa_id column and kept out of JSON output and the metamodel.
	 */
	@MetaModelIgnore
	@JsonIgnore
	@ManyToOne(fetch = FetchType.LAZY)
	@ToModel(of = { "id", "nome", "tipoPessoa", "cnpjCpf" })
	@JoinColumn(name = "pessoa_id")
	private Pessoa pessoa;

	@Caption("Sequência")
	private Long sequencia;

	/**
	 * Must contain at least one non-whitespace character and at most 1000 characters.
	 */
	@NotBlank
	@Length(max = 1000)
	@Caption("Descrição")
	private String descricao;

	@Length(max = 250, message = "Tamanho máximo para usuário é 250.")
	@Caption("Usuário")
	private String usuario;

	@Caption("Data")
	private LocalDate data;

	/**
	 * Prints only id, sequencia and descricao, so logging an instance never initializes the lazy
	 * pessoa association.
	 */
	@Override
	public String toString() {
		return "PessoaObservacao(id=" + this.getId() + ", sequencia=" + this.getSequencia() + ", descricao="
				+ this.getDescricao() + ")";
	}

}
