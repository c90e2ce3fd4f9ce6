/*
 * Converts the string values of a query parameter into typed objects according to a ParamType,
 * keeping the input order.
 */
package br.com.ralronex.prestacao.query.utils;

import br.com.ralronex.core.utils.DateUtils;
import br.com.ralronex.prestacao.query.enums.ParamType;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.util.NumberUtils;

public class ListUtils {

	private ListUtils() {}

	public static List<?> asList(List<String> values, ParamType paramType) {
		// Built once per call and shared by every DATE value; it uses the project-wide default
		// date pattern.
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern(DateUtils.PATTERN_DEFAULT);
		return values.stream()
				.map(s -> {
					switch (paramType) {
						case INTEGER:
							return NumberUtils.parseNumber(s, Integer.class);
						case LONG:
							return NumberUtils.parseNumber(s, Long.class);
						case DOUBLE:
							return NumberUtils.parseNumber(s, Double.class);
						case BIG_DECIMAL:
							return NumberUtils.parseNumber(s, BigDecimal.class);
						case DATE:
							return LocalDate.parse(s, formatter);
						// STRING lands here and its values pass through unchanged; an unparsable
						// number or date throws, which the service's error handling catches.
						default:
							return s;
					}
				})
				.collect(Collectors.toList());
	}
}
