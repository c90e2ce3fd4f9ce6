package br.com.ralronex.di.utils;

import org.springframework.core.ParameterizedTypeReference;

/**
 * Holds a value alongside the generic type captured by ParameterizedTypeReference. As there, the
 * type is captured from a subclass: new EloParameterizedType<List<Foo>>(value) {}.
 */
public abstract class EloParameterizedType <T> extends ParameterizedTypeReference<T> {

	private final T value;


	public EloParameterizedType(T value) {
		this.value = value;
	}

	public T getValue() {
		return value;
	}
}
