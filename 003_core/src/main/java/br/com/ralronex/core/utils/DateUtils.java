/*
 * Static date helpers for Brazilian use. They parse ISO and dd/MM/yyyy text, build java.util.Date
 * values in São Paulo, format with Brazilian patterns and pt-BR month names, find month boundaries
 * and compare dates inclusively. Some methods pin America/Sao_Paulo, while toLocalDate,
 * fromLocalDate, formatDate and getLocalDateTimeNow use the JVM defaults. Results from the two
 * groups line up only when the default zone is São Paulo.
 */
package br.com.ralronex.core.utils;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Month;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Objects;
import java.util.Optional;
import java.util.TimeZone;

import org.apache.commons.lang.StringUtils;

public final class DateUtils {

	private static final int PRIMEIRO_DIA_DO_MES = 1;

	public static final String PATTERN_BR = "dd/MM/yyyy";
	public static final String PATTERN_DEFAULT = "yyyy-MM-dd";

	private static final ZoneId ZONE_ID_SAO_PAULO = ZoneId.of("America/Sao_Paulo");

	public static final TimeZone TIMEZONE_SAO_PAULO = TimeZone.getTimeZone(ZONE_ID_SAO_PAULO);

	public static final Locale LOCALE = new Locale("pt", "BR");

	private DateUtils() {}

	public static GregorianCalendar calendarFromISO(String isoDate) {
		ZonedDateTime zonedDateTime = ZonedDateTime.parse(isoDate, DateTimeFormatter.ISO_DATE_TIME);
		return GregorianCalendar.from(zonedDateTime);
	}

	/**
	 * Keeps only the calendar date in the input's own offset, then returns São Paulo midnight of
	 * that date. For example, 23:30 on day D at offset +09:00 keeps day D, even though that
	 * instant falls on an earlier São Paulo day.
	 */
	public static Date dateFromISO(String isoDate) {
		GregorianCalendar calendar = calendarFromISO(isoDate);
		Instant instant = calendar.toZonedDateTime().toLocalDate().atStartOfDay().atZone(DateUtils.ZONE_ID_SAO_PAULO)
				.toInstant();
		return Date.from(instant);
	}

	/**
	 * Swaps the three slash-separated parts, so a/b/c becomes c-b-a, with no padding or
	 * validation. Text without a slash, an ISO string, or text whose first slash is at index 0
	 * comes back unchanged. Fewer than three parts throws ArrayIndexOutOfBoundsException.
	 */
	public static String dateBRToISO(String data) {
		String dataStr = data;

		if (data.indexOf('/') > 0) {
			String[] partes = data.split("/");
			dataStr = partes[2] + "-" + partes[1] + "-" + partes[0];
		}

		return dataStr;
	}

	/**
	 *
	 * @return Date representando a data atual, com o tempo setado para 00:00
	 */
	public static Date getCurrentDate() {
		// Both the current date and its midnight are taken in São Paulo.
		return Date.from(LocalDate.now(ZONE_ID_SAO_PAULO).atStartOfDay().atZone(ZONE_ID_SAO_PAULO).toInstant());
	}

	/**
	 *
	 * @param month início 1
	 * @return Date
	 */
	public static Date getDateTimeFrom(int year, int month, int day, int hour, int minute, int second) {
		// The calendar starts at the current instant, so every field down to milliseconds must be
		// overwritten. Out-of-range values roll over under the default lenient mode: month 13
		// becomes January of the next year.
		Calendar cal = new GregorianCalendar(TIMEZONE_SAO_PAULO);
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, month - 1); // O mês começa em 0
		cal.set(Calendar.DAY_OF_MONTH, day);
		cal.set(Calendar.HOUR_OF_DAY, hour);
		cal.set(Calendar.MINUTE, minute);
		cal.set(Calendar.SECOND, second);
		cal.set(Calendar.MILLISECOND, 0);

		return cal.getTime();
	}

	/**
	 *
	 * @param month início 1
	 * @return Date com o horário setado para 0:00:00
	 */
	public static Date getDateFrom(int year, int month, int day) {
		return getDateTimeFrom(year, month, day, 0, 0, 0);
	}

	public static LocalDateTime getLocalDateTimeNow() {
		// Uses the JVM default zone, unlike getCurrentDate, and drops fractions of a second.
		return LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS);
	}

	public static String formatDate(String pattern, Date date) {
		if(Objects.isNull(date)) {
			return "";
		}
        // Text fields such as month names follow the JVM default locale. A new SimpleDateFormat is
        // built on each call, so no formatter instance is shared between threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String formatDateBr(Date date) {
        return formatDate(PATTERN_BR, date);
    }

	public static String formatDateBr(LocalDate date) {
		if(Objects.isNull(date)) {
			return "";
		}
		return date.format(DateTimeFormatter.ofPattern(PATTERN_BR));
	}

	public static String formatDateMouthYearBr(LocalDate date) {
		if(Objects.isNull(date)) {
			return "";
		}
		// Any period in the short standalone pt-BR month name is removed before the year is
		// appended after a slash.
		String displayName = date.getMonth().getDisplayName(TextStyle.SHORT_STANDALONE, LOCALE).replace(".", "");
		return displayName + "/" + date.getYear();
	}

	public static Date fromLocalDate(LocalDate localDate) {
		return Date.from(localDate.atStartOfDay(ZoneId.systemDefault()).toInstant());
	}

	public static LocalDate firstDayOfMonth(int month, int year) {
		// Returns null when NumberUtils.isBiggerThanZero rejects the month or the year. Otherwise
		// a month above 12 still makes LocalDate.of throw DateTimeException.
		if(NumberUtils.isBiggerThanZero(month)  &&  NumberUtils.isBiggerThanZero(year)) {
			return LocalDate.of(year, month, PRIMEIRO_DIA_DO_MES);
		}
		return null;
	}

	public static LocalDate firstDayOfMonth(LocalDate data) {
		if(Objects.isNull(data)) {
			return null;
		}
		return LocalDate.of(data.getYear(), data.getMonth(), PRIMEIRO_DIA_DO_MES);
	}

	public static LocalDate lastDayOfMonth(int month, int year) {
		if(NumberUtils.isBiggerThanZero(month)  &&  NumberUtils.isBiggerThanZero(year)) {
			// lengthOfMonth accounts for leap years, giving 29 for February in a leap year and 28
			// otherwise.
			int ultimoDiaDoMes = YearMonth.of(year, month).lengthOfMonth();
			return LocalDate.of(year, month, ultimoDiaDoMes);
		}
		return null;
	}

	/**
	 * A null date throws. The day is read in the JVM default zone, which matches fromLocalDate but
	 * not dateFromISO or getDateTimeFrom.
	 */
	public static LocalDate toLocalDate(Date date) {
        return date.toInstant()
          .atZone(ZoneId.systemDefault())
          .toLocalDate();
    }

	public static boolean isBeforeOrEquals(LocalDate dataInicial, LocalDate dataFinal) {
		return dataInicial.isBefore(dataFinal) || dataInicial.isEqual(dataFinal);
	}

	public static boolean isAfterOrEquals(LocalDate dataInicial, LocalDate dataFinal) {
		return dataInicial.isAfter(dataFinal) || dataInicial.isEqual(dataFinal);
	}

	/**
	 * Inclusive at both ends: a reference equal to the start or the end counts as inside. Null
	 * arguments throw NullPointerException.
	 */
	public static boolean isBetween(LocalDate dataReferencia, LocalDate dataInicial, LocalDate dataFinal) {
		return isAfterOrEquals(dataReferencia, dataInicial) && isBeforeOrEquals(dataReferencia, dataFinal);
	}

	public static boolean isSameMonthAndYear(LocalDate dateRef, LocalDate dateCompare) {
		return dateRef.getMonthValue() == dateCompare.getMonthValue()
				&& dateRef.getYear() == dateCompare.getYear();
	}

	public static String getMonthName(Integer mes) {
		// Null or values outside 1 to 12 yield an empty string. Otherwise the result is the full
		// pt-BR month name with its first letter in upper case.
		return Optional.ofNullable(mes)
				.filter(m -> m >= Month.JANUARY.getValue() && m <= Month.DECEMBER.getValue())
				.map(m -> Month.of(mes).getDisplayName(TextStyle.FULL, LOCALE))
				.map(StringUtils::capitalize)
				.orElse("");
	}
}
