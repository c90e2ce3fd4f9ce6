/*
 * Static pass-throughs to the shared string helpers that strip accents and keep only digits; the
 * constructor throws, so the class is never instantiated.
 */
package br.com.ralronex.di.utils.function;

import br.com.ralronex.core.utils.StringUtils;

public final class FunctionsDatabaseUtils {

    private FunctionsDatabaseUtils() {
        throw new IllegalStateException("Utility class");
    }


    public static String unaccent(String texto) {
        return StringUtils.retiraAcentos(texto);
    }

    public static String fncSomenteNumeros(String texto) {
        return StringUtils.somenteNumeros(texto);
    }
}
