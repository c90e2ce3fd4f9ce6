/*
 * Maps a bank account record linked to a person, with the account details embedded in the same
 * row. Lombok generates accessors and equality by id only, and two fields draw values from
 * separate sequences, one for the key and one for codigoTCE.
 */
package br.com.ralronex.di.domain;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.metamodel.annotation.Caption;
import br.com.ralronex.core.metamodel.annotation.ToModel;

import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.Valid;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "unico.bancopessoa")
@DynamicInsert
@DynamicUpdate
@Data
@EqualsAndHashCode(of = "id", callSuper = false)
@NoArgsConstructor
@Audited
public class BancoPessoa extends EloEntityPessoaInverse<Long> {
	
	@Id
	@EloSequence(applyOnMerge=true, sequenceName = "s_bancopessoa", schema = "unico")
	@Caption(value = "Código")
	private Long id;
	
	@Embedded
	@Caption(value="")
	@Valid
	private final PessoaConta conta = new PessoaConta();
	
	@ManyToOne(optional = false)
	@ToModel(of = { "id", "nome", "tipoPessoa", "cnpjCpf" })
	@JoinColumn(name="pessoa", nullable = false)
	private Pessoa pessoa;
	
	@EloSequence(applyOnMerge=true, sequenceName = "gen_fornecedorbanco", schema = "unico")
	private Long codigoTCE;
	/**
	 * Defaults: digit check on, new pattern off, not a salary account.
	 */
	private Boolean validaDigito = true;
	private Boolean padraoNovo = false;
	@Caption(value = "Conta Salário")
	private Boolean contaSalario = Boolean.FALSE;
	
	@Override
	public void setId(Long id) {
		this.id = id;
	}
}
