package br.com.ralronex.di.domain.support;

/**
 * Value object comparável por conteúdo.
 * @param <T> Tipo do value object.
 */
public interface ValueObject<T> {
	
	/**
	 * Indica se este value object é equivalente ao informado.
	 *
	 * @param valueObject Value object
	 * @return Valor booleano
	 */
	boolean isSame(T valueObject);

}
