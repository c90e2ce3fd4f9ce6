/*
 * Converts filter text in yyyy-MM-dd HH:mm:ss form into LocalDateTime and renders it back as a
 * quoted SQL literal in the same pattern, using the system default zone for the conversion.
 */
package br.com.ralronex.di.domain.enums.functions;

import br.com.ralronex.di.exception.DataTypeException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Objects;

public class DataHoraFunctions implements DataTypeFunctions {

  private final DateTimeFormatter dataHoraToStringFormatter =
      DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

  @Override
  public Object cast(String value) {
    // Only null is short-circuited here; a blank string still reaches the parser, fails, and
    // surfaces as DataTypeException.
    if (Objects.isNull(value)) return "";
    try {
      return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
          .parse(value).toInstant().atZone(ZoneId.systemDefault()).toLocalDateTime();
    } catch (ParseException e) {
      throw new DataTypeException(e);
    }
  }

  @Override
  public String toSql(Object o) {
    if (o instanceof LocalDateTime date) {
      return overQuotes(date.format(dataHoraToStringFormatter));
    }
    return "";
  }

  private String overQuotes(String data) {
    return "'" + data + "'";
  }
}
