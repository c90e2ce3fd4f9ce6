package br.com.ralronex.unico.client;

import java.io.Serializable;

/**
 * Event published when an entity changes. setIsLoteTrue routes the event to the batch (LOTE)
 * exchange, used by bulk re-synchronisation.
 */
public interface EntityEventPayload<K extends Serializable> {

	K getId();

	EntityEventPayload<K> setIsLoteTrue();
}
