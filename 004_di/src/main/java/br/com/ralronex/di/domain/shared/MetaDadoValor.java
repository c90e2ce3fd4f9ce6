/*
 * Single key/value metadata entry for a file. Rows are tied to their file through the id_arquivo
 * column owned by the metaDados list of Arquivo, since this class holds no link itself.
 */
package br.com.ralronex.di.domain.shared;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.metamodel.annotation.Caption;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.validator.constraints.Length;

@Data
@EqualsAndHashCode(of = { "id" })
@DynamicInsert
@DynamicUpdate
@NoArgsConstructor
@Table(name = "eloarquivo.metadadosvalores")
@Entity
public class MetaDadoValor {

	@Id
	@EloSequence(applyOnMerge = true)
	@Caption(value = "ID")
	private Long id;

	@Column(name = "chave")
	private String chave;

	@Length(max = 2000)
	private String valor;

	public MetaDadoValor(final String chave, final String valor) {
		this.chave = chave;
		this.valor = valor;
	}

	// Static shortcut for the two-argument constructor that leaves id null. Validation limits
	// valor to 2000 characters, but nothing here limits chave.
	public static MetaDadoValor of(final String chave, final String valor) {
		return new MetaDadoValor(chave, valor);
	}
}
