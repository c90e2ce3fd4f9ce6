package br.com.ralronex.core.enumerable;

/**
 * Enum with a persisted/serialized code (V) and a description shown to the user.
 */
public interface EnumConverter<E extends Enum<E>, V> {

	V getValue();

	default String getDescricao() {
		return ((Enum<?>) this).name();
	}
}
