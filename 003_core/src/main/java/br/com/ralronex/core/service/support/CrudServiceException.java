package br.com.ralronex.core.service.support;

import br.com.ralronex.core.validation.EloViolation;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import lombok.Getter;

/**
 * Save refused by validation or by a duplicate record; answered with 400 and the violations.
 */
@Getter
public class CrudServiceException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private final List<EloViolation> violations;

	public CrudServiceException(String message, List<EloViolation> violations) {
		super(message);
		this.violations = new ArrayList<>(violations);
	}

	/**
	 * Does nothing for a null or empty list; otherwise throws carrying the violations.
	 */
	public static void throwExceptionViolations(List<EloViolation> violations) {
		if (violations == null || violations.isEmpty()) {
			return;
		}
		String message = violations.stream().map(EloViolation::toString).collect(Collectors.joining("; "));
		throw new CrudServiceException(message, violations);
	}

	public static <T> void throwDuplicateRecordException(List<T> duplicates) {
		List<EloViolation> violations = new ArrayList<>();
		violations.add(new EloViolation(String.format("Registro já cadastrado (%d registro(s) igual(is) encontrado(s))",
				duplicates == null ? 0 : duplicates.size())));
		throw new CrudServiceException(violations.get(0).getMessage(), violations);
	}
}
