/*
 * Holds a key template and a suffix string, in a class with a private constructor so it cannot be
 * instantiated.
 */
package br.com.ralronex.di.constants;

import lombok.AccessLevel;
import lombok.NoArgsConstructor;

@NoArgsConstructor(access = AccessLevel.PRIVATE)
public final class SincronizarConstants {

    /**
     * Both %s are filled in order: String.format(KEY, "x", "7") gives
     * sincronizar:FILA-topic(x)-t(7).
     */
    public static final String KEY = "sincronizar:FILA-topic(%s)-t(%s)";

    public static final String CANCELADO = "-CANCELADO";
}
