/*
 * JPA entity for apice.entidade, keyed by id, with equality on id alone. Its address links work as
 * in ApiceEnderecoPessoa: the cidade column supplies the city half of the street and neighbourhood
 * keys. The static of builds a reference that carries only an id, and withIdUnico allows chained
 * setup.
 */
package br.com.ralronex.di.domain.apice;

import static java.lang.Boolean.TRUE;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.enumerable.common.EntidadeTipo;
import br.com.ralronex.di.domain.Entidade;
import br.com.ralronex.di.replicate.support.Replicable;

import com.fasterxml.jackson.annotation.JsonIgnore;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.hibernate.annotations.JoinColumnOrFormula;
import org.hibernate.annotations.JoinColumnsOrFormulas;
import org.hibernate.annotations.JoinFormula;
import org.hibernate.validator.constraints.Length;

@Entity
@Table(name = "apice.entidade")
@Data
@EqualsAndHashCode(of = "id")
public class ApiceEntidade implements EloEntity<Long>, Replicable<Entidade, Long>{

	/**
	 * Required primary key, mapped to column entidade. It is the only field used by equals and
	 * hashCode.
	 */
	@Id @Column(name = "entidade") @NotNull
	@EloSequence
	private Long id;
	
	@Column(length = 100)
	@Length(max=100)
	private String nome;
	
	/**
	 * Resolved by the pair (cidade column, logradouro column). The city part is a formula, so only
	 * logradouro is written from here.
	 */
	@ManyToOne @NotNull
	@JoinColumnsOrFormulas({
		@JoinColumnOrFormula(formula=@JoinFormula(value="cidade",referencedColumnName="cidade")),
		@JoinColumnOrFormula(column=@JoinColumn(name="logradouro",referencedColumnName="logradouro"))})
	private ApiceLogradouro logradouro;
	
	@Column(length = 10)
	@Length(max=10)
	private String numero;
	
	/**
	 * The same pattern as logradouro, keyed by the cidade and bairro columns.
	 */
	@ManyToOne @NotNull
	@JoinColumnsOrFormulas({
		@JoinColumnOrFormula(formula=@JoinFormula(value="cidade",referencedColumnName="cidade")),
		@JoinColumnOrFormula(column=@JoinColumn(name="bairro",referencedColumnName="bairro"))})
	private ApiceBairro bairro;

	/**
	 * Its cidade column also feeds both formula joins above.
	 */
	@ManyToOne @NotNull
	private ApiceCidade cidade;
	
	@Column(length = 10)
	@Length(max=10)
	private String cep;
	
	@Column(length = 20)
	@Length(max=20)
	private String cnpj;
	
	private Boolean entidadePrincipal;
	
	@Column(name="tipoEntidade")
	private EntidadeTipo tipo;
	
	@Column(length = 10)
	@Length(max=10)
	private String identificacaoTCE;
	
	/**
	 * Raw bytes. Lombok's toString prints each array element.
	 */
	private byte[] brasao;
	
	@Column(length = 20)
	@Length(max=20)
	private String telefone;

	@ManyToOne
	private ApiceUnidadeFederacao unidadefederacao;

	@Column(name="clienteelotechsn")
	private Boolean clienteRalronex;
	
	/**
	 * Final and initialised to TRUE, so Lombok generates a getter but no setter. It is also left
	 * out of JSON.
	 */
	@JsonIgnore
	private final Boolean ajusteExecutado = TRUE;

	private Long idUnico;
	
	/**
	 * Returns an instance with only id set and every other field null. Because equality uses id,
	 * it compares equal to the loaded entity that has the same id.
	 */
	public static ApiceEntidade of(Long id) {
		ApiceEntidade entidade = new ApiceEntidade();
		entidade.setId(id);
		return entidade;
	}
	
	/**
	 * Fluent variant of setIdUnico that returns this.
	 */
	public ApiceEntidade withIdUnico(Long idUnico) {
		setIdUnico(idUnico);
		return this;
	}

}
