/*
 * Response-status exception whose static factories cover the common cases: 400 with a message, 404
 * with a default or given message, and 405 with a fixed message.
 */
package br.com.ralronex.core.exception;

import org.springframework.http.HttpStatus;
import org.springframework.web.server.ResponseStatusException;

/**
 * Exception answered with its own HTTP status; Spring's ResponseStatusExceptionResolver and
 * RestExceptionAdvice turn it into the response.
 */
public class RestException extends ResponseStatusException {

	private static final long serialVersionUID = 1L;

	public RestException(HttpStatus status, String message) {
		super(status, message);
	}

	public RestException(HttpStatus status, String message, Throwable cause) {
		super(status, message, cause);
	}

	@Override
	public String getMessage() {
		// Returns only the reason, so logs and handlers see the plain message instead of the
		// status-prefixed text that ResponseStatusException builds.
		return getReason();
	}

	public static RestException status(HttpStatus status, String message) {
		return new RestException(status, message);
	}

	/**
	 * Takes Exception rather than Throwable, so an Error as cause must go through the constructor.
	 */
	public static RestException status(HttpStatus status, String message, Exception cause) {
		return new RestException(status, message, cause);
	}

	public static RestException badRequest(String message) {
		return new RestException(HttpStatus.BAD_REQUEST, message);
	}

	public static RestException notFound() {
		return notFound("Registro não encontrado");
	}

	public static RestException notFound(String message) {
		return new RestException(HttpStatus.NOT_FOUND, message);
	}

	public static RestException notAllowed() {
		return new RestException(HttpStatus.METHOD_NOT_ALLOWED, "Operação não permitida");
	}
}
