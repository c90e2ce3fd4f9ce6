package br.com.ralronex.core.utils;

import java.text.Normalizer;

public final class StringUtils {

	private StringUtils() {}

	/**
	 * Text without accents and cedilla ("Ação" gives "Acao"); null stays null.
	 */
	public static String retiraAcentos(String texto) {
		if (texto == null) {
			return null;
		}
		return Normalizer.normalize(texto, Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
	}

	/**
	 * Only the digits of the text; null stays null.
	 */
	public static String somenteNumeros(String texto) {
		if (texto == null) {
			return null;
		}
		return texto.replaceAll("\\D", "");
	}
}
