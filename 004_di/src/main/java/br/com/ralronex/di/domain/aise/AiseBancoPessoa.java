/*
 * Maps a row of aise.bancopessoa as a JPA entity identified by the embedded AiseBancoPessoaPK,
 * holding account fields and a link to an AiseAgencia through a two-column key. Hand-written
 * accessors stand in for the ones Lombok would generate, and setPk returns the entity so it can be
 * chained.
 */
package br.com.ralronex.di.domain.aise;

import br.com.ralronex.core.metamodel.annotation.Caption;
import br.com.ralronex.di.domain.TipoConta;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.Valid;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.validator.constraints.Length;

@Entity
@Table(name="aise.bancopessoa")
@DynamicInsert
@DynamicUpdate
@Data
@EqualsAndHashCode(of = "pk")
public class AiseBancoPessoa {

	@EmbeddedId
	@Valid
	private AiseBancoPessoaPK pk = new AiseBancoPessoaPK();
	
	/**
	 * The agency is found by the banco and agencia columns together, so the bank column is part of
	 * this foreign key.
	 */
	@ManyToOne
	@JoinColumns(value={@JoinColumn(name="banco"), @JoinColumn(name="agencia")}) 
	@Caption(value="Agencia") 
	private AiseAgencia agencia;
	
	@Length(max=25)
	private String conta;
	
	/**
	 * The column is one character wide.
	 */
	@Column(length=1)
	private TipoConta tipoConta;
	
	@Length(max=20)
	private String ordemBancaria;
	
	private Long entidade;

	private Long contabancaria;
	
	private Long idUnico;

	public AiseAgencia getAgencia() {
		return agencia;
	}

	public void setAgencia(AiseAgencia agencia) {
		this.agencia = agencia;
	}

	public String getConta() {
		return conta;
	}

	public void setConta(String conta) {
		this.conta = conta;
	}

	public TipoConta getTipoConta() {
		return tipoConta;
	}

	public void setTipoConta(TipoConta tipoConta) {
		this.tipoConta = tipoConta;
	}

	public String getOrdemBancaria() {
		return ordemBancaria;
	}

	public void setOrdemBancaria(String ordemBancaria) {
		this.ordemBancaria = ordemBancaria;
	}

	public Long getEntidade() {
		return entidade;
	}

	public void setEntidade(Long entidade) {
		this.entidade = entidade;
	}

	public Long getContabancaria() {
		return contabancaria;
	}

	public void setContabancaria(Long contabancaria) {
		this.contabancaria = contabancaria;
	}

	public AiseBancoPessoaPK getPk() {
		return pk;
	}

	/**
	 * Returns this instead of void; because a method with this name exists, Lombok generates no
	 * setter of its own for pk.
	 */
	public AiseBancoPessoa setPk(AiseBancoPessoaPK pk) {
		this.pk = pk;
		return this;
	}

	public Long getIdUnico() {
		return idUnico;
	}

	public void setIdUnico(Long idUnico) {
		this.idUnico = idUnico;
	}
}
