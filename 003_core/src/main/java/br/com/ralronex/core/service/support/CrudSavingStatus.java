package br.com.ralronex.core.service.support;

/**
 * Whether a save created or updated the row; the names match the outbox actions.
 */
public enum CrudSavingStatus {
	CREATED,
	UPDATED;
}
