/*
 * Maps rows of the unico.pessoa_aise table to a serializable entity keyed by pessoa. It also
 * carries a second identifier, idUnico, which Jackson leaves out of JSON output.
 */
package br.com.ralronex.di.domain.aise;

import br.com.ralronex.core.json.EloFilterable;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@Entity
@Table(name = "unico.pessoa_aise")
@ToString
@EqualsAndHashCode(of = "pessoa")
public class AisePessoaCodigo implements Serializable, EloFilterable {

    @Id
    private Long pessoa;
    
	@JsonIgnore
    private Long idUnico;
	
	public Long getPessoa() {
		return pessoa;
	}

	public void setPessoa(Long pessoa) {
		this.pessoa = pessoa;
	}

	public Long getIdUnico() {
		return idUnico;
	}

	public void setIdUnico(Long idUnico) {
		this.idUnico = idUnico;
	}

	
	/**
	 * Builds a key-only instance; idUnico stays null until it is set separately.
	 */
	public static AisePessoaCodigo of(Long pessoa) {
		AisePessoaCodigo aisePessoaCodigo = new AisePessoaCodigo();
		aisePessoaCodigo.setPessoa(pessoa);
		return aisePessoaCodigo;
	}
    
}
