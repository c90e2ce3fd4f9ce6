package br.com.ralronex.core.metamodel;

import br.com.ralronex.core.metamodel.loader.MetaModelLoader;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Stream;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.lang3.StringUtils;

/**
 * Field and caption description of a class, returned as JSON by the /model endpoints.
 */
@Getter
@Setter
@JsonInclude(JsonInclude.Include.NON_NULL)
public class MetaModel implements Serializable {

	private static final long serialVersionUID = 1L;

	@JsonIgnore
	private transient Class<?> clazz;
	private String name;
	private List<MetaModelField> fields = new ArrayList<>();

	public MetaModel() {
		super();
	}

	public MetaModel(Class<?> clazz) {
		this.clazz = clazz;
		this.name = clazz == null ? null : clazz.getSimpleName();
	}

	public void addField(MetaModelField field) {
		fields.add(field);
	}

	/**
	 * Field at a dotted path ("enderecos.cidade.nome"; "/" is accepted too), or null when unknown.
	 */
	public MetaModelField findFieldByPath(String path) {
		if (StringUtils.isBlank(path)) {
			return null;
		}
		String[] parts = StringUtils.strip(path.trim().replace('/', '.'), ".").split("\\.");
		MetaModel current = this;
		MetaModelField field = null;
		for (String part : parts) {
			if (current == null) {
				return null;
			}
			field = current.getField(part);
			if (field == null) {
				return null;
			}
			current = nestedModel(field);
		}
		return field;
	}

	/**
	 * Model of the nested class at the path.
	 */
	public MetaModel byPath(String path) {
		MetaModelField field = findFieldByPath(path);
		if (field == null) {
			throw new IllegalArgumentException(String.format("Caminho %s não encontrado", path));
		}
		MetaModel nested = nestedModel(field);
		if (nested == null) {
			throw new IllegalArgumentException(String.format("O campo %s não possui modelo", path));
		}
		return nested;
	}

	/**
	 * Fields named in a comma separated list, unknown names left out, at most limit of them.
	 */
	public Stream<MetaModelField> getFields(String fields, Integer limit) {
		Stream<MetaModelField> stream = Arrays.stream(StringUtils.defaultString(fields).split(","))
				.map(String::trim)
				.filter(StringUtils::isNotEmpty)
				.map(this::findFieldByPath)
				.filter(Objects::nonNull);
		return limit == null ? stream : stream.limit(limit);
	}

	public String getCaption(String fieldPath) {
		MetaModelField field = findFieldByPath(fieldPath);
		return field == null ? fieldPath : field.getCaption();
	}

	private MetaModelField getField(String name) {
		return fields.stream().filter(f -> name.equals(f.getName())).findFirst().orElse(null);
	}

	private static MetaModel nestedModel(MetaModelField field) {
		if (field.getModel() == null && MetaModelLoader.isComplex(field.getClazz())) {
			// nested levels cut off by depth are built on demand
			return MetaModelLoader.load(field.getClazz(), field.getPath());
		}
		return field.getModel();
	}
}
