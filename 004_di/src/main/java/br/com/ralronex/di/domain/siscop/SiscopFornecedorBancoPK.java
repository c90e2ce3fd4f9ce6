/*
 * Embeddable composite key that pairs a lazily loaded supplier reference with a numeric code
 * stored in column id. Callers usually build it with create(fornecedor) and then withCodigo.
 * Lombok equality and hash cover both fields, so keys match only when both the supplier and the
 * code are equal. It is Serializable because JPA identifiers must be.
 */
package br.com.ralronex.di.domain.siscop;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.validation.constraints.NotNull;

import lombok.EqualsAndHashCode;

@EqualsAndHashCode
@Embeddable
public class SiscopFornecedorBancoPK implements Serializable{

	private static final long serialVersionUID = 1L;

	@NotNull
	@ManyToOne(fetch = FetchType.LAZY)
	private SiscopFornecedor fornecedor;
	
	@Column(name="id")
	private Long codigo;
	
	public Long getCodigo() {
		return codigo;
	}

	public void setCodigo(Long codigo) {
		this.codigo = codigo;
	}
	
	public SiscopFornecedorBancoPK() {
	}
	
	public static SiscopFornecedorBancoPK create(SiscopFornecedor fornecedor) {
		SiscopFornecedorBancoPK fornecedorBancoPK = new SiscopFornecedorBancoPK();
		fornecedorBancoPK.setFornecedor(fornecedor);
		return fornecedorBancoPK;
	}
	
	/**
	 * Takes a primitive long, so unlike setCodigo it cannot clear the code to null.
	 */
	public SiscopFornecedorBancoPK withCodigo(long codigo) {
		setCodigo(codigo);
		return this;
	}
	
	public SiscopFornecedor getFornecedor() {
		return fornecedor;
	}

	public void setFornecedor(SiscopFornecedor fornecedor) {
		this.fornecedor = fornecedor;
	}

	/**
	 * Prints only codigo, so the lazy supplier reference is never read here.
	 */
	@Override
	public String toString() {
		return "SiscopFornecedorBancoPK [codigo=" + codigo + "]";
	}
	
}
