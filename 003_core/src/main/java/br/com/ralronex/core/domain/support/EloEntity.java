package br.com.ralronex.core.domain.support;

import java.io.Serializable;

/**
 * Base contract of every entity handled by the CRUD chain.
 */
public interface EloEntity<K extends Serializable> extends Serializable {

	K getId();

	void setId(K id);

	default boolean isNew() {
		return getId() == null;
	}
}
