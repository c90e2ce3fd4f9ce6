/*
 * Maps an apice.modulo row and marks it as Replicable from the UNICO Modulo with a Long key.
 */
package br.com.ralronex.di.domain.apice;

import br.com.ralronex.di.domain.Modulo;
import br.com.ralronex.di.replicate.support.Replicable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.validator.constraints.Length;

/**
 * APICE module; the id is the UNICO module number in Modulo.format form ("05").
 */
@Data
@EqualsAndHashCode(of = "id")
@Entity
@Table(name = "apice.modulo")
@DynamicInsert
@DynamicUpdate
public class ApiceModulo implements Replicable<Modulo, Long> {

	private static final long serialVersionUID = 1L;

	/**
	 * Text key of up to 10 characters in column modulo; equality and hashCode use only it.
	 */
	@Id
	@Column(name = "modulo")
	@Length(max = 10)
	private String id;

	@Length(max = 30)
	private String descricao;

	@Length(max = 100)
	private String path;

	/**
	 * Long key of the UNICO Modulo this row is replicated from.
	 */
	private Long idUnico;
}
