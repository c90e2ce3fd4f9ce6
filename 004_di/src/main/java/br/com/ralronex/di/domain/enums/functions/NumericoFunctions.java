/*
 * Turns filter text into BigDecimal and writes it into SQL unquoted.
 */
package br.com.ralronex.di.domain.enums.functions;

import java.math.BigDecimal;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public class NumericoFunctions implements DataTypeFunctions {

  @Override
  public Object cast(String value) {
    // Blank input becomes zero; non-numeric text makes the BigDecimal constructor throw
    // NumberFormatException.
    if (StringUtils.isBlank(value)) return BigDecimal.ZERO;
    return new BigDecimal(value);
  }

  @Override
  public String toSql(Object o) {
    if (Objects.isNull(o)) return "";
    return o.toString();
  }
}
