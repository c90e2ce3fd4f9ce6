/*
 * Embeddable bank account details whose columns live in the owning entity's table. Lombok equality
 * compares every field, giving value semantics. hasDigito reports whether the account string
 * carries a check digit after a hyphen.
 */
package br.com.ralronex.di.domain;

import br.com.ralronex.core.json.EloFilterable;
import br.com.ralronex.core.metamodel.annotation.Caption;
import br.com.ralronex.di.validation.SkipBatch;

import java.time.LocalDate;
import java.util.Optional;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.ManyToOne;
import javax.validation.constraints.NotBlank;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.validator.constraints.Length;

@Getter
@Setter
@EqualsAndHashCode
@ToString
@Embeddable
public class PessoaConta implements EloFilterable {
	
	@Caption("Principal")
	private Boolean principal = Boolean.FALSE;
	
	@ManyToOne
	@Caption("Agencia")
	private Agencia agencia;

	@Caption("Conta")
	@Length(max = 25)
	@NotBlank(groups = SkipBatch.class)
	private String conta;
	
	@Caption("Tipo Conta")
	@Column(length = 1)
	private TipoConta tipoConta = TipoConta.CONTA_CORRENTE;

	@Caption("Ordem Bancaria")
	@Length(max = 20)
	private String ordemBancaria;
	
	@Caption("Operação")
	@Length(max = 10)
	private String operacao;
	
	@Caption("Data Abertura")
	private LocalDate dataAbertura;
	
	@Caption("Data Encerramento")
	private LocalDate dataEncerramento;
	
	/**
	 * Example: "1234-5" gives true, while "12345" and null give false.
	 * PessoaBanco.calculeValidaDigito reads this value.
	 */
	public Boolean hasDigito() {
		return Optional.ofNullable(conta).map(conta -> conta.contains("-")).orElse(false);
	}
	
}
