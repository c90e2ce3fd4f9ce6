/*
 * Validates an entity in two stages: first Bean Validation with the groups chosen by groups(),
 * then the business validators whose entity class matches. validate checks the whole entity and
 * runs the validators that apply to the whole entity. validateChild checks one field's value or
 * element and runs only the validators registered for that field, always against the root. Bean
 * Validation violations take their caption from @Caption on the field and drop @NotNull failures
 * on sequence-filled fields. A null Validator skips Bean Validation but not the business
 * validators.
 */
package br.com.ralronex.core.validation;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.metamodel.annotation.Caption;
import br.com.ralronex.core.support.PessoaValidationGroupsQuery;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.validation.ConstraintViolation;
import javax.validation.Validator;
import javax.validation.constraints.NotNull;
import javax.validation.groups.Default;

import org.springframework.beans.BeanUtils;
import org.springframework.expression.ExpressionParser;
import org.springframework.expression.spel.standard.SpelExpressionParser;
import org.springframework.util.ReflectionUtils;

/**
 * Runs Bean Validation (Default group, the entity's own extra groups and the groups of its
 * active @ConditionalValid) and then the EloValidatorAbstract validators of the entity.
 */
public class EloValidatorExecutor<T> {

	private static final ExpressionParser PARSER = new SpelExpressionParser();

	private final Validator validator;
	private final List<EloValidatorAbstract<?>> validators;

	public EloValidatorExecutor(Validator validator, List<EloValidatorAbstract<?>> validators) {
		this.validator = validator;
		// A null list means that no business validator runs.
		this.validators = validators == null ? new ArrayList<>() : validators;
	}

	/**
	 * Every violation found; the list is mutable.
	 */
	public List<EloViolation> validate(T entity) {
		List<EloViolation> violations = new ArrayList<>();
		if (entity == null) {
			return violations;
		}
		violations.addAll(beanValidation(entity, groups(entity)));
		violations.addAll(runValidators(entity, null));
		return violations;
	}

	/**
	 * Bean Validation of the child (a plain value against the field's own constraints) plus the
	 * validators registered for the field.
	 */
	public List<EloViolation> validateChild(T root, Object child, String fieldName) {
		List<EloViolation> violations = new ArrayList<>();
		// A plain value such as a String or a number is checked with validateValue against the
		// constraints declared on the root's field, which needs a root; any other child is
		// validated as a bean with its own groups.
		if (child != null && root != null && BeanUtils.isSimpleValueType(child.getClass())) {
			violations.addAll(valueValidation(root, fieldName, child));
		} else if (child != null) {
			violations.addAll(beanValidation(child, groups(child)));
		}
		if (root != null) {
			violations.addAll(runValidators(root, fieldName));
		}
		return violations;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private List<EloViolation> runValidators(T entity, String fieldName) {
		List<EloViolation> violations = new ArrayList<>();
		// Raw types let one loop call valid on validators of any entity type, with appliesTo
		// guarding each call. With a null field name every validator of a matching entity class
		// applies; a field name selects only the validators registered for it.
		for (EloValidatorAbstract v : validators) {
			if (v.appliesTo(entity.getClass(), fieldName)) {
				List<EloViolation> found = v.valid(entity);
				if (found != null) {
					violations.addAll(found);
				}
			}
		}
		return violations;
	}

	private List<EloViolation> beanValidation(Object bean, Class<?>[] groups) {
		List<EloViolation> violations = new ArrayList<>();
		if (validator == null) {
			return violations;
		}
		for (ConstraintViolation<Object> cv : validator.validate(bean, groups)) {
			// The leaf bean is the object that owns the failing property, so for a nested path the
			// caption is looked up on that class rather than on the root.
			Class<?> leaf = cv.getLeafBean() == null ? bean.getClass() : cv.getLeafBean().getClass();
			String path = cv.getPropertyPath().toString();
			if (filledBySequence(cv, leaf, path)) {
				continue;
			}
			violations.add(new EloViolation(cv.getMessage(), caption(leaf, path), path, leaf));
		}
		return violations;
	}

	private List<EloViolation> valueValidation(T root, String fieldName, Object value) {
		List<EloViolation> violations = new ArrayList<>();
		if (validator == null) {
			return violations;
		}
		for (ConstraintViolation<?> cv : validator.validateValue(root.getClass(), fieldName, value, groups(root))) {
			violations.add(new EloViolation(cv.getMessage(), caption(root.getClass(), fieldName), fieldName, root.getClass()));
		}
		return violations;
	}

	/**
	 * A null @EloSequence field breaks no @NotNull: Hibernate fills it from its sequence when it
	 * persists or merges the entity.
	 */
	private static boolean filledBySequence(ConstraintViolation<?> cv, Class<?> leaf, String path) {
		Field field = ReflectionUtils.findField(leaf, name(path));
		return cv.getInvalidValue() == null && cv.getConstraintDescriptor().getAnnotation() instanceof NotNull
				&& field != null && field.isAnnotationPresent(EloSequence.class);
	}

	private static String caption(Class<?> leaf, String path) {
		String name = name(path);
		Field field = ReflectionUtils.findField(leaf, name);
		Caption caption = field == null ? null : field.getAnnotation(Caption.class);
		return caption == null ? name : caption.value();
	}

	/** The last property of a violation's path, without its index. */
	private static String name(String path) {
		// For "enderecos[0].cep" this gives "cep"; for "telefones[2]" there is no dot, so the
		// whole text is kept and the index removed, giving "telefones".
		return path.substring(path.lastIndexOf('.') + 1).replaceAll("\\[.*]", "");
	}

	/**
	 * Default, the entity's own groups and the groups of every @ConditionalValid (direct or as
	 * meta-annotation) whose condition holds.
	 */
	static Class<?>[] groups(Object bean) {
		// The LinkedHashSet keeps Default first and drops a group that is listed twice.
		Set<Class<?>> groups = new LinkedHashSet<>();
		groups.add(Default.class);
		if (bean instanceof PessoaValidationGroupsQuery) {
			List<Class<?>> extra = ((PessoaValidationGroupsQuery) bean).queryValidationsGroup();
			if (extra != null) {
				groups.addAll(extra);
			}
		}
		// Annotations on superclasses count too, and a meta-annotation is recognised only one
		// level deep. Each condition is evaluated with the bean as root object, so it names the
		// bean's properties, and a null or false result leaves its groups out.
		for (Class<?> c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Annotation annotation : c.getDeclaredAnnotations()) {
				ConditionalValid conditional = annotation instanceof ConditionalValid ? (ConditionalValid) annotation
						: annotation.annotationType().getAnnotation(ConditionalValid.class);
				if (conditional != null
						&& Boolean.TRUE.equals(PARSER.parseExpression(conditional.condition()).getValue(bean, Boolean.class))) {
					groups.addAll(List.of(conditional.activateGroups()));
				}
			}
		}
		return groups.toArray(new Class<?>[0]);
	}
}
