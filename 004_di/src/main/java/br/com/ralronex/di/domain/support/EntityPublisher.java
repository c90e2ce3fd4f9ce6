/*
 * Contract for types that turn themselves into an event payload keyed by K.
 */
package br.com.ralronex.di.domain.support;

import br.com.ralronex.unico.client.EntityEventPayload;

import java.io.Serializable;

public interface EntityPublisher<T extends EntityEventPayload<K>, K extends Serializable> {
	T convertToEvent();

}
