package br.com.ralronex.core.validation;

import br.com.ralronex.core.utils.ReflectionUtils;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.PostConstruct;

/**
 * Business validator of an entity, found by the CRUD services of that entity. It runs on every
 * save; when registered for a field path it also runs for the /validate/{field} of that field.
 */
public abstract class EloValidatorAbstract<T> {

	private final Class<T> entityClass = ReflectionUtils.getClassParameterizedType(getClass());
	private final Set<String> fieldPaths = new LinkedHashSet<>();

	public abstract List<EloViolation> valid(T entity);

	@PostConstruct
	public void init() {
		registerValidator();
	}

	/**
	 * Hook: by default the validator is registered for the whole entity only.
	 */
	protected void registerValidator() {
		// whole entity
	}

	protected void registerValidator(String fieldPath) {
		fieldPaths.add(fieldPath);
	}

	public Class<T> getEntityClass() {
		return entityClass;
	}

	public boolean appliesTo(Class<?> type, String fieldPath) {
		return entityClass != null && entityClass.isAssignableFrom(type)
				&& (fieldPath == null || fieldPaths.contains(fieldPath));
	}
}
