/*
 * String helpers that mask e-mail addresses and build phone numbers with area code.
 */
package br.com.ralronex.di.utils;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public final class EloMaskUtils {

  private static final List<Character> INICIO_RESIDENCIAL =
      List.of('2', '3', '4', '5');

  private EloMaskUtils() {}

  public static String maskEmailAddress(final String email) {
    int at = email.indexOf('@');

    StringBuilder emailMask = new StringBuilder();

    if (at > 3) {
      emailMask.append(email.substring(0, 3));
      for (int i = 3; i < email.length(); i++) {
        if (email.charAt(i) == '@') {
          emailMask.append(email.substring(i, email.length()));
          break;
        }
        emailMask.append('*');
      }

      return emailMask.toString();
    }

    return email;
  }

  /**
   * Non-digits are removed, and null counts as empty. An 8-digit number not starting with 2 to 5
   * gets a leading 9. Parsing the area code drops leading zeros, so (011) and 8765-4321 give
   * 11987654321. The result is null when the phone is blank or the area code is blank or zero.
   */
  public static String getTelefoneNormalizado(String ddd, String telefone) {
    String dddLimpo = StringUtils.defaultString(ddd).replaceAll("\\D", "");
    String telefoneLimpo = StringUtils.defaultString(telefone).replaceAll("\\D", "");

    if (StringUtils.isBlank(telefoneLimpo)) {
      return null;
    }

    if (telefoneLimpo.length() == 8 && !INICIO_RESIDENCIAL.contains(telefoneLimpo.charAt(0))) {
      telefoneLimpo = '9' + telefoneLimpo;
    }

    if (StringUtils.isNotBlank(dddLimpo)) {
      int dddNumero = Integer.parseInt(dddLimpo);
      if (dddNumero > 0) {
        return dddNumero + telefoneLimpo;
      }
    }

    return null;
  }
}
