/*
 * Checks the control digit of a nine-digit identifier.
 */
package br.com.ralronex.di.utils;

public final class NIFUtils {

    /**
     * The first eight digits are weighted 9 down to 2 and summed. A remainder mod 11 of 0 or 1
     * gives control digit 0, otherwise 11 minus the remainder. For 123456789 the sum is 156, the
     * remainder 2, the control 9, so it is valid.
     */
    public static Boolean isNIFValido(String nif) {
        if (nif == null || nif.length() != 9 || !nif.matches("\\d{9}")) {
            return false;
        }

        int soma = 0;
        for (int i = 0; i < 8; i++) {
            int digito = Character.getNumericValue(nif.charAt(i));
            soma += digito * (9 - i);
        }

        int digitoControle = 0;
        if (soma % 11 > 1) {
            digitoControle = 11 - (soma % 11);
            if (digitoControle == 10 || digitoControle == 11) {
                digitoControle = 0;
            }
        }

        return digitoControle == Character.getNumericValue(nif.charAt(8));
    }
}
