package br.com.ralronex.core.enumerable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Code to constant map of an enum, in declaration order.
 */
public class EnumValues<E, V> implements Serializable {

	private static final long serialVersionUID = 1L;

	private final Map<V, EnumValue<E, V>> values = new LinkedHashMap<>();

	public void add(V key, EnumValue<E, V> value) {
		values.put(key, value);
	}

	/**
	 * The constant with this code; null for a null or unknown code.
	 */
	public E getEnum(V value) {
		if (value == null) {
			return null;
		}
		EnumValue<E, V> enumValue = values.get(value);
		if (enumValue == null && value instanceof String) {
			// codes are compared ignoring case and surrounding blanks for text values
			String text = ((String) value).trim();
			return values.entrySet().stream()
					.filter(e -> e.getKey() instanceof String && ((String) e.getKey()).equalsIgnoreCase(text))
					.map(e -> e.getValue().getEnumerado())
					.findFirst()
					.orElse(null);
		}
		return enumValue == null ? null : enumValue.getEnumerado();
	}

	public List<EnumValue<E, V>> getListValues() {
		return new ArrayList<>(values.values());
	}
}
