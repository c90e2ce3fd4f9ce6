/*
 * Maps a holiday in unico.feriado and keeps it in the ehcache second-level region with READ_WRITE
 * concurrency. A holiday can be tied to a Cidade, and equality uses only id.
 */
package br.com.ralronex.di.domain;

import static javax.persistence.EnumType.STRING;
import static org.hibernate.annotations.CacheConcurrencyStrategy.READ_WRITE;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.metamodel.annotation.Caption;
import br.com.ralronex.unico.client.domain.enums.Periodo;
import br.com.ralronex.unico.client.domain.enums.TipoFeriado;

import java.time.LocalDate;

import javax.persistence.Entity;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.Formula;
import org.hibernate.validator.constraints.Length;

@Entity
@Table(name = "unico.feriado")
@Cache(usage = READ_WRITE, region = "ehcache")
@Data
@EqualsAndHashCode(of = "id")
@NoArgsConstructor
public class Feriado implements EloEntity<Long> {

	@Id
	@EloSequence
	@Caption("Código")
	private Long id;

	/**
	 * Stored apart from dataFeriado, and nothing here keeps the two values consistent.
	 */
	@Caption("Ano")
	private Long ano;

	@Caption("Data do Feriado")
	@NotNull
	private LocalDate dataFeriado;

	/**
	 * The database computes this in SQL from dataFeriado when the row is loaded, and the column is
	 * never written. On a new instance it stays 0 until the entity is reloaded; the same holds for
	 * mesCalculado.
	 */
	@Formula(" extract(day from dataFeriado) ")
	private int diaCalculado;

	@Formula(" extract(month from dataFeriado) ")
	private int mesCalculado;

	@Caption("Descrição")
	@NotEmpty
	@Length(max = 100)
	private String descricao;

	/**
	 * Defaults to INTEGRAL and is stored by constant name, so renaming a constant leaves existing
	 * rows unreadable.
	 */
	@Enumerated(STRING)
	@Caption("Período")
	private Periodo periodo = Periodo.INTEGRAL;

	@Enumerated(STRING)
	@Caption("Tipo Feriado")
	private TipoFeriado tipoFeriado;

	@ManyToOne
	@JoinColumn(name = "cidade")
	@Caption("Cidade")
	private Cidade cidade;
}
