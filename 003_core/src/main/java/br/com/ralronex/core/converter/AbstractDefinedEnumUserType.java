package br.com.ralronex.core.converter;

import br.com.ralronex.core.enumerable.EnumConverter;
import br.com.ralronex.core.utils.ReflectionUtils;

import java.util.Objects;

import javax.persistence.AttributeConverter;

/**
 * Generic enum to code converter: the enum class comes from the subclass's type argument and the
 * code is EnumConverter.getValue().
 */
public abstract class AbstractDefinedEnumUserType<E extends Enum<E> & EnumConverter<E, V>, V> implements AttributeConverter<E, V> {

	private final Class<E> enumClass = ReflectionUtils.getClassParameterizedType(getClass(), 0);

	@Override
	public V convertToDatabaseColumn(E attribute) {
		return attribute == null ? null : attribute.getValue();
	}

	/**
	 * Text codes are compared after trimming (legacy char columns are blank padded). Null or an
	 * unknown code gives null.
	 */
	@Override
	public E convertToEntityAttribute(V dbData) {
		if (dbData == null) {
			return null;
		}
		Object data = dbData instanceof String ? ((String) dbData).trim() : dbData;
		for (E constant : enumClass.getEnumConstants()) {
			Object value = constant.getValue();
			if (Objects.equals(value, data) || (value instanceof String && data instanceof String
					&& ((String) value).equalsIgnoreCase((String) data))) {
				return constant;
			}
			if (value instanceof Number && data instanceof Number
					&& ((Number) value).longValue() == ((Number) data).longValue()) {
				return constant;
			}
		}
		return null;
	}
}
