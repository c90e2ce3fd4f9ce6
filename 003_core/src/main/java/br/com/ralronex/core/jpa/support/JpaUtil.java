package br.com.ralronex.core.jpa.support;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import javax.persistence.EntityManager;

import org.hibernate.Hibernate;
import org.springframework.util.ReflectionUtils;

public final class JpaUtil {

	private JpaUtil() {}

	/**
	 * Loads the lazy associations and collections of the entity (one level) and detaches it, so it
	 * can be compared with another copy.
	 */
	public static void initializeAndUnproxyFieldsDetach(Object entity, EntityManager em) {
		if (entity == null) {
			return;
		}
		ReflectionUtils.doWithFields(entity.getClass(), (Field field) -> {
			ReflectionUtils.makeAccessible(field);
			Object value = field.get(entity);
			if (value != null && !Hibernate.isInitialized(value)) {
				Hibernate.initialize(value);
			}
			Object unproxied = Hibernate.unproxy(value);
			if (unproxied != value && !Modifier.isFinal(field.getModifiers())) {
				field.set(entity, unproxied);
			}
		}, field -> !Modifier.isStatic(field.getModifiers()));
		if (em.contains(entity)) {
			em.detach(entity);
		}
	}
}
