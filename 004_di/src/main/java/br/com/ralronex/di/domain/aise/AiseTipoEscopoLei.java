/*
 * Maps aise.tipoescopolei rows. Equality rests on id only, so rows with the same codigo but
 * different ids are not equal.
 */
package br.com.ralronex.di.domain.aise;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.hibernate.validator.constraints.Length;

/**
 * AISE law-scope type, matched to TipoLeiEscopo by codigo.
 */
@Data
@EqualsAndHashCode(of = "id")
@Entity
@Table(name = "aise.tipoescopolei")
public class AiseTipoEscopoLei {

	@Id
	private Long id;

	private Long codigo;

	@Length(max = 250)
	private String descricao;
}
