/*
 * Reads the JSON body of a field validation request into a typed root and, when one is present, a
 * child whose type comes from the named field of the root class.
 */
package br.com.ralronex.core.validation;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;

import lombok.AllArgsConstructor;
import lombok.Getter;

import org.springframework.util.ReflectionUtils;

/**
 * Body of /validate/{field}: {"root": entity, "child": element of the field}. A body without
 * "root" is read as the root itself, with no child.
 */
@Getter
@AllArgsConstructor
public class EloValidatorPackage<R, C> {

	private final R root;
	private final C child;

	public static <R> EloValidatorPackage<R, ?> desserializeFromJson(ObjectMapper mapper, Class<R> rootClass,
			String fieldName, String json) {
		try {
			JsonNode tree = mapper.readTree(json);
			if (tree == null || !tree.has("root")) {
				return new EloValidatorPackage<>(tree == null ? null : mapper.treeToValue(tree, rootClass), null);
			}
			R root = mapper.treeToValue(tree.get("root"), rootClass);
			JsonNode childNode = tree.get("child");
			// A missing or JSON null child gives a null child; the field's type is resolved only
			// when a child is sent, so an unknown field name fails only in that case.
			Object child = childNode == null || childNode.isNull() ? null
					: mapper.readerFor(childType(mapper, rootClass, fieldName)).readValue(childNode);
			return new EloValidatorPackage<>(root, child);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static JavaType childType(ObjectMapper mapper, Class<?> rootClass, String fieldName) {
		Field field = ReflectionUtils.findField(rootClass, fieldName);
		if (field == null) {
			throw new IllegalArgumentException(String.format("Campo %s não encontrado em %s", fieldName, rootClass.getSimpleName()));
		}
		Type type = field.getGenericType();
		// For a parameterized collection field the element type is used, so a List<Endereco> field
		// reads the child as one Endereco; a raw collection or any other field keeps the declared
		// type.
		if (Collection.class.isAssignableFrom(field.getType()) && type instanceof ParameterizedType) {
			type = ((ParameterizedType) type).getActualTypeArguments()[0];
		}
		return mapper.constructType(type);
	}
}
