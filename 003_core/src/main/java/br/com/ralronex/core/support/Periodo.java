/*
 * A closed date range that can only be built through of. of rejects a missing bound with
 * PeriodoInvalidoException and an end before the start with DateTimeException, and equal dates
 * make a one-day period.
 */
package br.com.ralronex.core.support;

import br.com.ralronex.core.exception.PeriodoInvalidoException;
import br.com.ralronex.core.utils.DateUtils;

import java.time.DateTimeException;
import java.time.LocalDate;
import java.util.Objects;

import lombok.Data;

@Data
public final class Periodo {

	private LocalDate dataInicial;
	private LocalDate dataFinal;

	private Periodo() {
		super();
	}

	private Periodo(LocalDate dataInicial, LocalDate dataFinal) {
		super();

		this.dataInicial = dataInicial;
		this.dataFinal = dataFinal;
	}

	public static Periodo of(LocalDate dataInicial, LocalDate dataFinal) {
		if (Objects.isNull(dataInicial) || Objects.isNull(dataFinal))
			throw new PeriodoInvalidoException("É necessário o período.");

		if (dataInicial.isAfter(dataFinal))
			throw new DateTimeException("A data final não pode ser anterior a data inicial.");

		return new Periodo(dataInicial, dataFinal);
	}

	/**
	 * Both ends are inclusive: two ranges overlap when each starts on or before the other ends.
	 * Days 1–10 and 10–20 of a month conflict because they share day 10.
	 */
	public boolean conflicts(Periodo periodo) {
		return DateUtils.isBeforeOrEquals(this.getDataInicial(), periodo.getDataFinal())
				&& DateUtils.isAfterOrEquals(this.getDataFinal(), periodo.getDataInicial());
	}

}
