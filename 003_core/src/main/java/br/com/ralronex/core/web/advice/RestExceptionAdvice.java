/*
 * Each handler picks an HTTP status and hands it, with the exception's message and any violation
 * list, to body, which builds both the map and the response. The response status and the "status"
 * field always match. Lowest precedence means other advice beans ordered higher are consulted
 * before this one for the same exception types.
 */
package br.com.ralronex.core.web.advice;

import br.com.ralronex.core.exception.EloValidationException;
import br.com.ralronex.core.exception.RecordNotFoundException;
import br.com.ralronex.core.exception.RestException;
import br.com.ralronex.core.service.support.CrudServiceException;
import br.com.ralronex.core.validation.EloViolation;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;

/**
 * JSON answers {status, message, violations} for the core exceptions.
 */
@RestControllerAdvice
@Order(Ordered.LOWEST_PRECEDENCE)
public class RestExceptionAdvice {

	/**
	 * RestException carries its own status, and no violations key is written for it.
	 */
	@ExceptionHandler(RestException.class)
	public ResponseEntity<Map<String, Object>> handle(RestException e) {
		return body(e.getStatus(), e.getMessage(), null);
	}

	/**
	 * Both validation-style exceptions become 400 and keep their violation list.
	 */
	@ExceptionHandler(CrudServiceException.class)
	public ResponseEntity<Map<String, Object>> handle(CrudServiceException e) {
		return body(HttpStatus.BAD_REQUEST, e.getMessage(), e.getViolations());
	}

	@ExceptionHandler(EloValidationException.class)
	public ResponseEntity<Map<String, Object>> handle(EloValidationException e) {
		return body(HttpStatus.BAD_REQUEST, e.getMessage(), e.getViolations());
	}

	/**
	 * The services refuse a request with IllegalArgumentException and a message for the caller.
	 */
	@ExceptionHandler(IllegalArgumentException.class)
	public ResponseEntity<Map<String, Object>> handle(IllegalArgumentException e) {
		// A null message stays in the map as a null "message" entry.
		return body(HttpStatus.BAD_REQUEST, e.getMessage(), null);
	}

	@ExceptionHandler(RecordNotFoundException.class)
	public ResponseEntity<Map<String, Object>> handle(RecordNotFoundException e) {
		return body(HttpStatus.NOT_FOUND, e.getMessage(), null);
	}

	/**
	 * The JAX-RS NotFoundException gets the same 404 as RecordNotFoundException.
	 */
	@ExceptionHandler(javax.ws.rs.NotFoundException.class)
	public ResponseEntity<Map<String, Object>> handle(javax.ws.rs.NotFoundException e) {
		return body(HttpStatus.NOT_FOUND, e.getMessage(), null);
	}

	private static ResponseEntity<Map<String, Object>> body(HttpStatus status, String message, List<EloViolation> violations) {
		// LinkedHashMap keeps insertion order, so the keys come out as status, message,
		// violations; for example, body(NOT_FOUND, "x", null) gives {"status":404,"message":"x"}.
		Map<String, Object> body = new LinkedHashMap<>();
		body.put("status", status.value());
		body.put("message", message);
		// A null list leaves the key out, while an empty list is still written as "violations":
		// [].
		if (violations != null) {
			body.put("violations", violations);
		}
		return ResponseEntity.status(status).body(body);
	}
}
