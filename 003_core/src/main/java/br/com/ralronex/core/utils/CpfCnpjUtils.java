/*
 * Checks and formats the Brazilian CPF (11 digits) and CNPJ (14 characters) identifiers. Each
 * check strips punctuation first, rejects a wrong length or a value made of one repeated
 * character, then recomputes both check digits from the characters before them and compares them
 * with the last two. isValidCpfCnpj chooses the check by the length left after stripping.
 */
package br.com.ralronex.core.utils;

import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

/**
 * CPF and CNPJ check digits. CNPJ accepts the alphanumeric form, where each of the first twelve
 * characters counts as its ASCII code minus 48.
 */
public final class CpfCnpjUtils {

	private static final int CPF_LENGTH = 11;
	private static final int CNPJ_LENGTH = 14;

	private CpfCnpjUtils() {}

	public static boolean isValidCpfCnpj(String value) {
		String normalized = normalizeAlphaNumeric(value);
		if (normalized == null) {
			return false;
		}
		// Eleven characters go to the CPF check; any other length goes to the CNPJ check, which
		// fails unless it is fourteen.
		return normalized.length() == CPF_LENGTH ? isValidCpf(normalized) : isValidCnpj(normalized);
	}

	public static boolean isValidCpf(String cpf) {
		String digits = normalizeNumbers(cpf);
		// Besides length and repetition, the raw text may hold only digits, dots, hyphens and
		// whitespace, so a slash or a letter fails even when eleven digits remain.
		if (digits == null || digits.length() != CPF_LENGTH || allSame(digits) || !StringUtils.isNumeric(cpf.replaceAll("[.\\-\\s]", ""))) {
			return false;
		}
		int first = cpfDigit(digits, 9);
		int second = cpfDigit(digits, 10);
		return first == digits.charAt(9) - '0' && second == digits.charAt(10) - '0';
	}

	public static boolean isValidCnpj(String cnpj) {
		String value = normalizeAlphaNumeric(cnpj);
		if (value == null || value.length() != CNPJ_LENGTH || allSame(value)
				|| !value.matches("[0-9A-Z]{12}[0-9]{2}")) {
			return false;
		}
		int first = cnpjDigit(value, 12);
		int second = cnpjDigit(value, 13);
		return first == value.charAt(12) - '0' && second == value.charAt(13) - '0';
	}

	/**
	 * Only the digits; null stays null.
	 */
	public static String normalizeNumbers(String value) {
		return value == null ? null : value.replaceAll("\\D", "");
	}

	/**
	 * Only letters and digits, upper case; null stays null.
	 */
	public static String normalizeAlphaNumeric(String value) {
		return value == null ? null : value.replaceAll("[^0-9A-Za-z]", "").toUpperCase(Locale.ROOT);
	}

	/**
	 * 000.000.000-00; a value that is not 11 digits is returned unchanged.
	 */
	public static String formatCpf(String cpf) {
		String digits = normalizeNumbers(cpf);
		if (digits == null || digits.length() != CPF_LENGTH) {
			return cpf;
		}
		return digits.replaceFirst("(\\d{3})(\\d{3})(\\d{3})(\\d{2})", "$1.$2.$3-$4");
	}

	/**
	 * 00.000.000/0000-00; a value that is not 14 characters is returned unchanged.
	 */
	public static String formatCnpj(String cnpj) {
		String value = normalizeAlphaNumeric(cnpj);
		if (value == null || value.length() != CNPJ_LENGTH) {
			return cnpj;
		}
		return value.replaceFirst("(\\w{2})(\\w{3})(\\w{3})(\\w{4})(\\w{2})", "$1.$2.$3/$4-$5");
	}

	private static int cpfDigit(String digits, int length) {
		int sum = 0;
		for (int i = 0; i < length; i++) {
			sum += (digits.charAt(i) - '0') * (length + 1 - i);
		}
		// Weights run from length+1 down to 2; a sum of 295 gives 2950 % 11 = 2, and a rest of 10
		// becomes 0.
		int rest = (sum * 10) % 11;
		return rest == 10 ? 0 : rest;
	}

	private static int cnpjDigit(String value, int length) {
		int sum = 0;
		int weight = 2;
		for (int i = length - 1; i >= 0; i--) {
			// A letter counts as its code minus '0', so 'A' is 17; weights start at 2 on the
			// rightmost character and go back to 2 after 9, and a final rest below 2 gives 0.
			sum += (value.charAt(i) - '0') * weight;
			weight = weight == 9 ? 2 : weight + 1;
		}
		int rest = sum % 11;
		return rest < 2 ? 0 : 11 - rest;
	}

	private static boolean allSame(String value) {
		return value.chars().distinct().count() == 1;
	}
}
