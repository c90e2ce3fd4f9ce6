/*
 * Composite key that pairs a person with a sequence number (column sequencia), embedded in
 * ApiceEnderecoPessoa.
 */
package br.com.ralronex.di.domain.apice;

import static javax.persistence.FetchType.LAZY;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.ManyToOne;
import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@Embeddable
@Data
@NoArgsConstructor
public class ApiceEnderecoPessoaPK implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The person loads lazily and is excluded from JSON output.
	 */
	@JsonIgnore
	@NotNull
	@ManyToOne(fetch=LAZY)
	private ApicePessoa pessoa;
	
	@Column(name="sequencia")
	@NotNull
	@EqualsAndHashCode.Include(rank = 1)
	private Long codigo;
	
	public ApiceEnderecoPessoaPK withCodigo(Long codigo) {
		setCodigo(codigo);
		return this;
	}
	
	public ApiceEnderecoPessoaPK withPessoa(ApicePessoa pessoa) {
		setPessoa(pessoa);
		return this;
	}
	
	/**
	 * Prints only codigo, so logging never reads the lazily loaded person.
	 */
	@Override
	public String toString(){
		return "ApiceEnderecoPessoaPK [codigo=" + codigo + "]";
	}
}
