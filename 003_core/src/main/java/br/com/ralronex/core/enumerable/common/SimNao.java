/*
 * Maps the one-letter flags "S" and "N" to a display label and a Boolean, and converts between
 * flag strings and Booleans in both directions. The string-to-Boolean path returns a default for
 * null or empty input and otherwise goes through fromSigla, which throws for any other text.
 */
package br.com.ralronex.core.enumerable.common;

import com.google.common.base.Strings;

import java.util.Objects;

public enum SimNao {
	SIM("S", "Sim", Boolean.TRUE),
	NAO("N", "Não", Boolean.FALSE);

	private final String sigla;
	private final String descricao;
	private final Boolean valorBooleano;

	SimNao(String sigla, String descricao, Boolean valorBooleano) {
		this.sigla = sigla;
		this.descricao = descricao;
		this.valorBooleano = valorBooleano;
	}

	public String getSigla() {
		return sigla;
	}

	public String getDescricao() {
		return descricao;
	}

	public Boolean toBoolean() {
		return valorBooleano;
	}

	/**
	 * Matching ignores case, so "s" yields SIM. Null input and any unmatched text throw
	 * IllegalArgumentException.
	 */
	public static SimNao fromSigla(String sigla) {
		if (Objects.isNull(sigla)) {
			throw new IllegalArgumentException("A sigla não pode ser nula");
		}
		for (SimNao simNao : values()) {
			if (simNao.getSigla().equalsIgnoreCase(sigla)) {
				return simNao;
			}
		}
		throw new IllegalArgumentException(String.format("Sigla [%s] inválida para Sim / Não", sigla));
	}

	/**
	 * A null argument fails when it is unboxed in the if, throwing NullPointerException.
	 */
	public static String fromBoolean(Boolean valorBooleano) {
		if (valorBooleano) {
			return SIM.getSigla();
		} else {
			return NAO.getSigla();
		}
	}

	public static Boolean toBoolean(String sigla) {
		return toBoolean(sigla, false);
	}

	public static Boolean toBoolean(String sigla, Boolean defaultValue) {
		if (Strings.isNullOrEmpty(sigla)) {
			return defaultValue;
		} else {
			return fromSigla(sigla).toBoolean();
		}
	}

}
