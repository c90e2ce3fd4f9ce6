/*
 * Converts filter text into LocalDate values and renders them as quoted SQL date literals in
 * yyyy-MM-dd form, as the date strategy behind DataTypeFunctions; cast's result is what toSql
 * expects.
 */
package br.com.ralronex.di.domain.enums.functions;

import br.com.ralronex.di.exception.DataTypeException;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import org.apache.commons.lang3.StringUtils;

public class DataFunctions implements DataTypeFunctions {

  private final DateTimeFormatter dataToStringFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");

  @Override
  public Object cast(String value) {
    // Blank input yields an empty string rather than a date, and toSql turns anything that is not
    // a LocalDate into an empty string.
    if (StringUtils.isBlank(value)) return "";
    try {
      return new SimpleDateFormat("yyyy-MM-dd")
          .parse(value).toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
    } catch (Exception e) {
      throw new DataTypeException(e);
    }
  }

  @Override
  public String toSql(Object o) {
    if (o instanceof LocalDate date) {
      return overQuotes(date.format(dataToStringFormatter));
    }
    return "";
  }

  private String overQuotes(String data) {
    return "'" + data + "'";
  }
}
