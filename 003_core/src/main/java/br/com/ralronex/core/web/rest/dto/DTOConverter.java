package br.com.ralronex.core.web.rest.dto;

/**
 * Converts between an entity and its DTO.
 */
public interface DTOConverter<E, D> {

	/**
	 * The entity with the DTO's data applied; existing is the stored entity, or null for a new one.
	 */
	E from(D dto, E existing);

	D to(E entity);
}
