/*
 * Audited record of one change of a person's name: the old and new names, the start of validity
 * and a reason. copy returns a fresh instance with the same data and no id.
 */
package br.com.ralronex.di.domain;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.metamodel.annotation.Caption;

import java.time.LocalDate;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.envers.Audited;
import org.hibernate.validator.constraints.Length;

/**
 * One change of a company's name (razão social); the pessoa column is owned by
 * Pessoa.alteracoesRazao.
 */
@Entity
@Table(name = "unico.pessoaalterarazao")
@DynamicInsert
@DynamicUpdate
@Audited
@Getter
@Setter
@ToString
@EqualsAndHashCode(of = "id")
public class PessoaAlteraRazao implements EloEntity<Long> {

	/**
	 * Equality and hashCode use only this id.
	 */
	@Id
	@EloSequence(applyOnMerge = true)
	@Caption("Código")
	private Long id;

	@Length(max = 150)
	@Caption("Nome Antigo")
	private String nomeAntigo;

	@Length(max = 150)
	@Caption("Nome Novo")
	private String nomeNovo;

	/**
	 * The only required field; both names may be null.
	 */
	@NotNull
	@Caption("Início Vigência")
	private LocalDate inicioVigencia;

	@Length(max = 1000)
	@Caption("Motivação")
	private String motivacao;

	/**
	 * The id is left null, so the result is a new entity. The source must not be null, or the
	 * first getter call throws NullPointerException.
	 */
	public static PessoaAlteraRazao copy(final PessoaAlteraRazao source) {
		final PessoaAlteraRazao target = new PessoaAlteraRazao();
		target.setNomeAntigo(source.getNomeAntigo());
		target.setNomeNovo(source.getNomeNovo());
		target.setInicioVigencia(source.getInicioVigencia());
		target.setMotivacao(source.getMotivacao());
		return target;
	}
}
