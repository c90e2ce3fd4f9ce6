/*
 * Unchecked exception that always wraps a message and a cause.
 */
package br.com.ralronex.core.exception;

public class EloDatabaseException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public EloDatabaseException(String message, Throwable cause) {
		super(message, cause);
	}
}
