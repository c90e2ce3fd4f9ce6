package br.com.ralronex.core.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.apache.commons.lang3.StringUtils;

public final class ReflectionUtils {

	private ReflectionUtils() {}

	public static <T> Class<T> getClassParameterizedType(Class<?> clazz) {
		return getClassParameterizedType(clazz, 0);
	}

	/**
	 * Type argument at index of the nearest parameterized superclass that binds it to a class
	 * (proxy subclasses are walked past). Null when none does.
	 */
	@SuppressWarnings("unchecked")
	public static <T> Class<T> getClassParameterizedType(Class<?> clazz, int index) {
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			Type superType = c.getGenericSuperclass();
			if (superType instanceof ParameterizedType) {
				Type[] args = ((ParameterizedType) superType).getActualTypeArguments();
				if (index < args.length) {
					Type arg = args[index];
					if (arg instanceof Class) {
						return (Class<T>) arg;
					}
					if (arg instanceof ParameterizedType) {
						return (Class<T>) ((ParameterizedType) arg).getRawType();
					}
				}
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	public static <T> T getFieldValue(Object target, Field field) {
		try {
			field.setAccessible(true);
			return (T) field.get(target);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException("Não foi possível ler o campo " + field.getName(), e);
		}
	}

	/**
	 * Public or declared setter of the field taking the given type, searched up the hierarchy.
	 */
	public static Method getSetterMethod(Class<?> clazz, String field, Class<?> type) {
		String name = "set" + StringUtils.capitalize(field);
		for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
			try {
				Method method = c.getDeclaredMethod(name, type);
				method.setAccessible(true);
				return method;
			} catch (NoSuchMethodException e) {
				// keep looking in the superclass
			}
		}
		throw new IllegalArgumentException(String.format("Método %s(%s) não encontrado em %s", name,
				type.getSimpleName(), clazz.getSimpleName()));
	}
}
