/*
 * Pairs an enum code with its description and keeps the constant itself out of JSON and Java
 * serialization. Its static factories describe that pair as a MetaModel, so enum listings can be
 * handled like any other model.
 */
package br.com.ralronex.core.enumerable;

import br.com.ralronex.core.metamodel.MetaModel;
import br.com.ralronex.core.metamodel.MetaModelField;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Item {value, descricao} of an enum listing endpoint.
 */
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class EnumValue<E, V> implements Serializable {

	private static final long serialVersionUID = 1L;

	private V value;
	private String descricao;
	@JsonIgnore
	private transient E enumerado;

	public static MetaModel createMetaModelLong() {
		return createMetaModel(Long.class, null);
	}

	public static MetaModel createMetaModelString(int size) {
		return createMetaModel(String.class, size);
	}

	/**
	 * Both factories end here: value is flagged as the id, and the size is given only for String
	 * codes, while Long codes get null.
	 */
	private static MetaModel createMetaModel(Class<?> valueType, Integer size) {
		MetaModel metaModel = new MetaModel(EnumValue.class);
		metaModel.addField(MetaModelField.of("value", "Código", valueType).withSize(size).withId(true));
		metaModel.addField(MetaModelField.of("descricao", "Descrição", String.class));
		return metaModel;
	}
}
