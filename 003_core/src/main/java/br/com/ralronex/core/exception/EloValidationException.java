/*
 * Unchecked exception carrying its violations list, which is never null.
 */
package br.com.ralronex.core.exception;

import br.com.ralronex.core.validation.EloViolation;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

/**
 * Business validation failure, answered with 400 and the list of violations.
 */
@Getter
public class EloValidationException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private final List<EloViolation> violations;

	public EloValidationException(String message) {
		this(message, new ArrayList<>());
	}

	public EloValidationException(String message, List<EloViolation> violations) {
		super(message);
		// A null list is replaced by an empty mutable one, so callers can iterate or add to it
		// without null checks.
		this.violations = violations == null ? new ArrayList<>() : violations;
	}
}
