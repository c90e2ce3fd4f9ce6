/*
 * A generic start/end pair with an optional Comparator that this class stores but does not
 * consult, while Lombok @Data supplies accessors, equality and toString. hasValues is true only
 * when both ends are set. The static helper turns a LocalDate interval into a dd/MM/yyyy string
 * interval through DateUtils.formatDateBr, which renders a null end as an empty string.
 */
package br.com.ralronex.core.support;

import br.com.ralronex.core.utils.DateUtils;

import java.io.Serializable;
import java.time.LocalDate;
import java.util.Comparator;

import lombok.Data;

@Data
public final class EloInterval<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	private T inicio;
	private T fim;
	private Comparator<T> comparator;

	public EloInterval() {
		super();
	}

	public EloInterval(T inicio, T fim) {
		this.inicio = inicio;
		this.fim = fim;
	}

	public EloInterval(T inicio, T fim, Comparator<T> comparator) {
		this.inicio = inicio;
		this.fim = fim;
		this.comparator = comparator;
	}

	public Boolean hasValues() {
		if (this.getInicio() != null && this.getFim() != null) {
			return true;
		} else
			return false;
	}

	public static EloInterval<String> dateToStringInterval(EloInterval<LocalDate> dataInterval) {
		return new EloInterval<>(DateUtils.formatDateBr(dataInterval.getInicio()),
				DateUtils.formatDateBr(dataInterval.getFim()));
	}
}
