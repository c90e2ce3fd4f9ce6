/*
 * JPA entity for a row of siscop.fornecedorbanco, holding one bank account of a supplier with its
 * bank, branch, account number, dates, city and two flags. Lombok generates the accessors.
 * Equality and hash use only pk, so two new instances whose empty keys are unset compare equal.
 * Dynamic insert and update make Hibernate write only non-null columns on insert and only changed
 * columns on update.
 */
package br.com.ralronex.di.domain.siscop;

import br.com.ralronex.core.metamodel.annotation.Caption;

import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.Valid;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.validator.constraints.Length;

@Data
@EqualsAndHashCode(of = "pk")
@Entity
@Table(name="siscop.fornecedorbanco")
@DynamicInsert
@DynamicUpdate
public class SiscopFornecedorBanco {
	
	@EmbeddedId
	@Valid
	private SiscopFornecedorBancoPK pk = new SiscopFornecedorBancoPK();
	
	@ManyToOne
	@JoinColumn(name="banco")
	private SiscopBanco banco;
	
	@Length(max = 10)
	private String agencia;
	
	@Length(max = 25)
	private String conta;
	
	private LocalDate dataAberturaConta;
	
	@Length(max = 10)
	private String operacao;
	
	private LocalDate dataEncerramento;
	
	@ManyToOne
	@JoinColumn(name="cidade")
	private SiscopCidade cidade;
	
	
	/**
	 * Defaults to FALSE rather than null, so a dynamic insert still writes the column instead of
	 * leaving it out.
	 */
	@Caption("Principal")
	private Boolean principal = Boolean.FALSE;
	
	
	@Column(name="padrao_novo")
	@Caption("PadraoNovo")
	private Boolean padraoNovo = Boolean.FALSE;
	
	/**
	 * Swaps in a whole key and returns this for chaining, e.g. new
	 * SiscopFornecedorBanco().withPk(SiscopFornecedorBancoPK.create(f).withCodigo(1)).
	 */
	public SiscopFornecedorBanco withPk(SiscopFornecedorBancoPK siscopFornecedorBancoPK) {
		setPk(siscopFornecedorBancoPK);
		return this;
	}
	
}
