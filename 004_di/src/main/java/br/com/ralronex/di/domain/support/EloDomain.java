/*
 * Abstract mapped superclass that gives entities a fixed source-class column, an id-based new
 * check, fluent id setting and a computed hash string. isNew and hashString both depend on
 * getId(), so setting the id through withId changes both results. getHashString recomputes the
 * hash on every read and stores it in the field before returning it.
 */
package br.com.ralronex.di.domain.support;

import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.metamodel.annotation.Caption;
import br.com.ralronex.core.metamodel.annotation.ToModel;
import br.com.ralronex.di.replicate.support.ReplicatorFacade;
import br.com.ralronex.di.validation.SkipBatchValidation;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.UUID;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

import org.hibernate.validator.constraints.Length;

/**
 * Base Domain contemplando campos padrão para domains Ralronex.
 */
@MappedSuperclass
@ToModel(exclude = { "sourceClass", "hashString" })
@SkipBatchValidation
public abstract class EloDomain<K extends Serializable> implements EloEntity<K> {

	// JPA's updatable=false keeps this value out of updates, so it is only written on insert. The
	// value is limited to 50 characters.
	@Length(max = 50)
	@Caption(value = "sourceClass")
	@Column(updatable = false)
	private String sourceClass;
	// Holds only the last value computed by getHashString.
	private String hashString;
	public static final String DESCRICAO_DEFAULT = "CONVERSAO";

	@JsonIgnore
	public String getSourceClass() {
		return sourceClass;
	}

	public void setSourceClass(final String sourceClass) {
		this.sourceClass = sourceClass;
	}

	@Override
	@JsonIgnore
	public boolean isNew() {
		return getId() == null;
	}

	public EloDomain<K> withId(final K id) {
		// Returns this so the id can be set inside a chain, e.g. entity.withId(1L).isNew() gives
		// false.
		setId(id);
		return this;
	}

	/**
	 * Calculate a hash string; entities without id get a random UUID.
	 */
	public String hashString() {
		// An entity without an id gets a fresh random UUID, so two calls on the same unsaved
		// entity return different strings.
		if (getId() == null) {
			return UUID.randomUUID().toString();
		}
		// Prefixes the entity's hash with a hash of its simple class name.
		return ReplicatorFacade.hashCodeString(getClass().getSimpleName()) + ReplicatorFacade.hashCodeEloEntity(this);
	}

	@JsonIgnore
	@Length(max = 500)
	@Column(name = "hashString")
	public String getHashString() {
		// Each read overwrites the field, so the stored value follows the current id and state.
		this.hashString = hashString();
		return this.hashString;
	}

}
