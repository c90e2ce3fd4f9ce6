/*
 * Describes one property of a metamodel as it is written to JSON: name, dotted path, caption, type
 * and flags, with model holding the nested description of an association when one was built. clazz
 * is kept for lookups on the server but is left out of both JSON and Java serialization.
 */
package br.com.ralronex.core.metamodel;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * One field of a MetaModel. For collections, clazz is the element class.
 */
@Getter
@Setter
@Builder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor
@JsonInclude(JsonInclude.Include.NON_NULL)
public class MetaModelField implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String path;
	private String caption;
	private String type;
	@JsonIgnore
	private transient Class<?> clazz;
	private Integer size;
	private boolean id;
	private boolean required;
	private boolean collection;
	private boolean calculated;
	private MetaModel model;

	/**
	 * Builds a top-level field whose path equals its name and whose type is the class's simple
	 * name; flags stay false and size stays null.
	 */
	public static MetaModelField of(String name, String caption, Class<?> clazz) {
		return MetaModelField.builder()
				.name(name)
				.path(name)
				.caption(caption)
				.clazz(clazz)
				.type(clazz == null ? null : clazz.getSimpleName())
				.build();
	}

	/**
	 * Returns this so size and id can be chained after of().
	 */
	public MetaModelField withSize(Integer size) {
		this.size = size;
		return this;
	}

	public MetaModelField withId(boolean id) {
		this.id = id;
		return this;
	}
}
