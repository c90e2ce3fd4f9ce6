package br.com.ralronex.di.utils;

import org.springframework.core.ParameterizedTypeReference;

/**
 * Holds a value alongside the generic type captured by ParameterizedTypeReference.
 */
public class EloParameterizedType <T> extends ParameterizedTypeReference<T> {

	private final T value;


	public EloParameterizedType(T value) {
		this.value = value;
	}

	public T getValue() {
		return value;
	}
}
