package br.com.ralronex.di.utils;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public final class EloNumberUtils {

  private EloNumberUtils() {}

  /**
   * Texto numérico (códigos dos sistemas legados) em Long, ignorando espaços e zeros à esquerda.
   * Nulo, vazio ou não numérico resulta em null.
   */
  public static Long toLong(final String value) {
    if (StringUtils.isBlank(value)) {
      return null;
    }
    try {
      return Long.valueOf(value.trim());
    } catch (NumberFormatException e) {
      return null;
    }
  }

  /**
   * O número como texto, ou null quando nulo.
   */
  public static String toString(final Number value) {
    return Objects.isNull(value) ? null : value.toString();
  }
}
