// Stand-in for the maker's orcamento library: text masks.
package br.com.ralronex.orcamento.utils;

public final class MaskUtils {

	private MaskUtils() {
	}

	/**
	 * "44987654321" gives "(44) 98765-4321", "4432654321" "(44) 3265-4321", "87654321"
	 * "8765-4321"; other lengths are returned as digits; null stays null.
	 */
	public static String formataCelular(String telefone) {
		if (telefone == null) {
			return null;
		}
		String digitos = telefone.replaceAll("\\D", "");
		int n = digitos.length();
		if (n == 10 || n == 11) {
			return "(" + digitos.substring(0, 2) + ") " + numero(digitos.substring(2));
		}
		if (n == 8 || n == 9) {
			return numero(digitos);
		}
		return digitos;
	}

	private static String numero(String digitos) {
		int corte = digitos.length() - 4;
		return digitos.substring(0, corte) + "-" + digitos.substring(corte);
	}
}
