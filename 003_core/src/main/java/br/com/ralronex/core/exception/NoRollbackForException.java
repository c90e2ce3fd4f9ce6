/*
 * Unchecked exception built only from a message and a cause.
 */
package br.com.ralronex.core.exception;

public class NoRollbackForException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public NoRollbackForException(String message, Throwable cause) {
		super(message, cause);
	}
}
