/*
 * Entity over unico.pessoa_siscop that pairs a supplier code, stored in column fornecedor, with an
 * idUnico value. Equality, hash and toString use only codigo.
 */
package br.com.ralronex.di.domain.siscop;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.json.EloFilterable;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(of = "codigo")
@ToString(of = "codigo")
@Entity
@Table(name = "unico.pessoa_siscop")
public class SiscopFornecedorCodigo implements Serializable, EloFilterable{
	
	@Id
	@EloSequence
	@Column(name="fornecedor")
	private Long codigo;
	
	/**
	 * Jackson leaves this out of JSON, so serialized instances expose only the code.
	 */
	@JsonIgnore
	private Long idUnico;
	
	/**
	 * Wraps an existing code without idUnico. For example, of(5L) equals any loaded instance whose
	 * code is 5.
	 */
	public static  SiscopFornecedorCodigo of(Long pessoa) {
		SiscopFornecedorCodigo pessoaCodigo= new SiscopFornecedorCodigo();
		pessoaCodigo.setCodigo(pessoa);
		return pessoaCodigo;
	}
}
