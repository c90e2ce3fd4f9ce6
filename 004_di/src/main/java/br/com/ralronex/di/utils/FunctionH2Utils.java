/*
 * Static wrapper that passes text to the core retiraAcentos helper.
 */
package br.com.ralronex.di.utils;

import br.com.ralronex.core.utils.StringUtils;

public final class FunctionH2Utils {

    private FunctionH2Utils() {
    }

    public static String tiraAcento(String texto) {
        return StringUtils.retiraAcentos(texto);
    }
}
