package br.com.ralronex.core.diff;

import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.jpa.hibernate.envers.DiffRevisionIgnore;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.hibernate.Hibernate;
import org.hibernate.proxy.HibernateProxy;
import org.springframework.beans.BeanUtils;
import org.springframework.util.ReflectionUtils;

/**
 * Compares two objects of the same class property by property.
 */
public final class DiffUtils {

	private static final int MAX_DEPTH = 4;

	private DiffUtils() {}

	/**
	 * Paths ("/nome", "/rh/comum/sexo") of the readable properties that differ, in the same form as
	 * JSON-Patch paths. Nested objects that are not entities are compared field by field;
	 * entities by id; collections element by element. Properties marked @DiffRevisionIgnore are
	 * skipped.
	 */
	public static List<String> getChangedFields(Object a, Object b) {
		List<String> changes = new ArrayList<>();
		compare(loaded(a), loaded(b), "", changes, 0);
		return changes;
	}

	private static void compare(Object a, Object b, String path, List<String> changes, int depth) {
		Object type = a != null ? a : b;
		if (type == null) {
			return;
		}
		for (PropertyDescriptor pd : BeanUtils.getPropertyDescriptors(type.getClass())) {
			Method getter = pd.getReadMethod();
			if (getter == null || getter.getDeclaringClass() == Object.class || ignored(type.getClass(), pd)) {
				continue;
			}
			Object va = a == null ? null : loaded(ReflectionUtils.invokeMethod(getter, a));
			Object vb = b == null ? null : loaded(ReflectionUtils.invokeMethod(getter, b));
			String propertyPath = path + "/" + pd.getName();
			if (isNested(va, vb) && depth < MAX_DEPTH) {
				compare(va, vb, propertyPath, changes, depth + 1);
			} else if (!same(va, vb)) {
				changes.add(propertyPath);
			}
		}
	}

	private static boolean ignored(Class<?> type, PropertyDescriptor pd) {
		if (pd.getReadMethod().isAnnotationPresent(DiffRevisionIgnore.class)) {
			return true;
		}
		Field field = ReflectionUtils.findField(type, pd.getName());
		return field != null && field.isAnnotationPresent(DiffRevisionIgnore.class);
	}

	/**
	 * The value with its proxy resolved; a proxy or collection that was never loaded stands for
	 * its id (or is taken as unchanged), since a detached copy cannot load it.
	 */
	private static Object loaded(Object value) {
		if (value instanceof HibernateProxy && !Hibernate.isInitialized(value)) {
			return new Unloaded(((HibernateProxy) value).getHibernateLazyInitializer().getIdentifier());
		}
		if (value instanceof Collection && !Hibernate.isInitialized(value)) {
			return new Unloaded(null);
		}
		return Hibernate.unproxy(value);
	}

	private static Object idOf(Object value) {
		if (value instanceof Unloaded) {
			return ((Unloaded) value).id;
		}
		return value instanceof EloEntity ? ((EloEntity<?>) value).getId() : value;
	}

	private static final class Unloaded {
		private final Object id;

		Unloaded(Object id) {
			this.id = id;
		}
	}

	private static boolean isNested(Object a, Object b) {
		Object value = a != null ? a : b;
		return value != null && !(value instanceof EloEntity) && !(value instanceof Collection) && !(value instanceof Unloaded)
				&& !value.getClass().isEnum() && !value.getClass().isArray()
				&& !BeanUtils.isSimpleValueType(value.getClass()) && !value.getClass().getName().startsWith("java.");
	}

	private static boolean same(Object a, Object b) {
		if (a instanceof Unloaded || b instanceof Unloaded) {
			// a collection never loaded is taken as unchanged
			boolean unloadedCollection = a instanceof Unloaded && ((Unloaded) a).id == null
					|| b instanceof Unloaded && ((Unloaded) b).id == null;
			return unloadedCollection || Objects.equals(idOf(a), idOf(b));
		}
		if (a instanceof Collection && b instanceof Collection) {
			Collection<?> ca = (Collection<?>) a;
			Collection<?> cb = (Collection<?>) b;
			if (ca.size() != cb.size()) {
				return false;
			}
			Iterator<?> ib = cb.iterator();
			for (Object ea : ca) {
				Object eb = loaded(ib.next());
				ea = loaded(ea);
				if (!same(ea, eb)) {
					return false;
				}
				if (ea instanceof EloEntity) {
					// same element: its own fields, with references compared by id
					List<String> inner = new ArrayList<>();
					compare(ea, eb, "", inner, MAX_DEPTH - 1);
					if (!inner.isEmpty()) {
						return false;
					}
				}
			}
			return true;
		}
		if (a instanceof Collection || b instanceof Collection) {
			Collection<?> c = (Collection<?>) (a instanceof Collection ? a : b);
			return c.isEmpty();
		}
		if (a instanceof EloEntity && b instanceof EloEntity) {
			Object ida = ((EloEntity<?>) a).getId();
			return ida != null ? ida.equals(((EloEntity<?>) b).getId()) : a.equals(b);
		}
		if (a instanceof BigDecimal && b instanceof BigDecimal) {
			return ((BigDecimal) a).compareTo((BigDecimal) b) == 0;
		}
		if (a instanceof byte[] && b instanceof byte[]) {
			return Arrays.equals((byte[]) a, (byte[]) b);
		}
		return Objects.equals(a, b);
	}
}
