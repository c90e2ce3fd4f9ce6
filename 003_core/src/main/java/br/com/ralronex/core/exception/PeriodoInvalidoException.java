/*
 * Unchecked exception holding only a message, with no cause.
 */
package br.com.ralronex.core.exception;

public class PeriodoInvalidoException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public PeriodoInvalidoException(String message) {
		super(message);
	}
}
