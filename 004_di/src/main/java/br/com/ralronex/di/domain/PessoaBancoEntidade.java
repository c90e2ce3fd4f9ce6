/*
 * Maps one row of unico.bancopessoaentidade, pairing an Entidade with its own codigoTCE, audited
 * by Envers. Rows are owned by PessoaBanco.codigosTCE, which supplies the bancopessoa_id join
 * column. Lombok generates the accessors and equality on id alone.
 */
package br.com.ralronex.di.domain;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.domain.support.EloEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.envers.Audited;

@Getter
@Setter
@ToString
@EqualsAndHashCode(of = "id")
@Entity
@Table(name = "unico.bancopessoaentidade")
@Audited
public class PessoaBancoEntidade implements EloEntity<Long> {
	
	@Id
	@EloSequence(applyOnMerge = true)
	@Column(name = "id")
	private Long id;

	@EloSequence(schema = "unico", sequenceName = "gen_bancopessoaentidade_tce_#{entidade.id}", keyFields = "entidade_id")
	@Column(name = "codigotce")
	private Long codigoTCE;
	
	/**
	 * Bean Validation rejects a row that has no Entidade.
	 */
	@NotNull
	@ManyToOne
	@JoinColumn(name = "entidade_id")
	private Entidade entidade;

}
