package br.com.ralronex.di.domain;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.metamodel.annotation.Caption;

import java.time.LocalTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.envers.Audited;

/**
 * Allowed login window of a user for one weekday (1 = Monday ... 7 = Sunday, as
 * DayOfWeek.getValue()); a second window is optional. The usuario column is owned by
 * Usuario.horariosAcesso.
 */
@Entity
@Table(name = "unico.usuariohorarioacesso")
@DynamicInsert
@DynamicUpdate
@Audited
@Getter
@Setter
@ToString
@EqualsAndHashCode(of = "id")
public class UsuarioHorarioAcesso implements EloEntity<Long> {

	@Id
	@EloSequence(applyOnMerge = true)
	@Caption("Código")
	private Long id;

	// Read-only view of the owning user's id.
	@Column(name = "usuario", insertable = false, updatable = false)
	@Caption("Usuário")
	private Long usuario;

	@NotNull
	@Min(1)
	@Max(7)
	@Caption("Dia da Semana")
	private Integer diaSemana;

	@NotNull
	@Caption("Entrada 1")
	private LocalTime entrada1;

	@NotNull
	@Caption("Saída 1")
	private LocalTime saida1;

	@Caption("Entrada 2")
	private LocalTime entrada2;

	@Caption("Saída 2")
	private LocalTime saida2;
}
