/*
 * Unchecked exception holding only a message, with no cause.
 */
package br.com.ralronex.core.exception;

public class RecordNotFoundException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public RecordNotFoundException(String message) {
		super(message);
	}
}
