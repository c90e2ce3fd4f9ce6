/*
 * Trims JSON responses of listings down to chosen property paths before Jackson writes them.
 * beforeBodyWrite takes the paths from the class of the first non-null element, filter builds one
 * ObjectNode per item, and copy walks each dotted path through the item. Nodes are reused so that
 * paths sharing a prefix merge. serializable decides which properties may be copied, caching per
 * class the set of properties Jackson would write.
 */
package br.com.ralronex.core.web.advice;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.introspect.BeanPropertyDefinition;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.hibernate.Hibernate;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.PropertyAccessorFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.MethodParameter;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.http.MediaType;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.json.AbstractJackson2HttpMessageConverter;
import org.springframework.http.server.ServerHttpRequest;
import org.springframework.http.server.ServerHttpResponse;
import org.springframework.web.servlet.mvc.method.annotation.ResponseBodyAdvice;

/**
 * Listings (pages and collections) of a type marked @JsonFilterFields are written with only the
 * listed property paths that plain serialization would write; a single object is written whole.
 * The paths are read from the objects, so associations left out are not loaded.
 */
public class FilterJsonResponseAdvice implements ResponseBodyAdvice<Object> {

	@Autowired
	private ObjectMapper objectMapper;

	private final Map<Class<?>, Set<String>> serializableByClass = new ConcurrentHashMap<>();

	@Override
	public boolean supports(MethodParameter returnType, Class<? extends HttpMessageConverter<?>> converterType) {
		// Only responses written by a Jackson converter are handled, since the replacement bodies
		// are JsonNode trees.
		return AbstractJackson2HttpMessageConverter.class.isAssignableFrom(converterType);
	}

	@Override
	public Object beforeBodyWrite(Object body, MethodParameter returnType, MediaType selectedContentType,
			Class<? extends HttpMessageConverter<?>> selectedConverterType, ServerHttpRequest request, ServerHttpResponse response) {
		if (body instanceof Page) {
			Page<?> page = (Page<?>) body;
			String[] paths = paths(page.getContent());
			// The page keeps its pageable and total count while its content becomes the filtered
			// nodes.
			return paths == null ? body : new PageImpl<>(filter(page.getContent(), paths), page.getPageable(), page.getTotalElements());
		}
		if (body instanceof Collection) {
			String[] paths = paths((Collection<?>) body);
			return paths == null ? body : filter((Collection<?>) body, paths);
		}
		return body;
	}

	private static String[] paths(Collection<?> items) {
		Object first = items.stream().filter(Objects::nonNull).findFirst().orElse(null);
		if (first == null) {
			return null;
		}
		// Hibernate.getClass unwraps a proxy, so the annotation is read from the entity class. The
		// first element's annotation decides for the whole listing, and an empty or all-null
		// listing is left unchanged.
		Class<?> type = Hibernate.getClass(first);
		JsonFilterFields filter = type.getAnnotation(JsonFilterFields.class);
		return filter == null ? null : filter.of();
	}

	private List<JsonNode> filter(Collection<?> items, String[] paths) {
		List<JsonNode> result = new ArrayList<>();
		for (Object item : items) {
			ObjectNode node = objectMapper.createObjectNode();
			for (String path : paths) {
				// Each path is split at the dots, so "cliente.nome" walks into cliente and writes
				// only nome.
				copy(item, path.split("\\."), 0, node);
			}
			result.add(node);
		}
		return result;
	}

	/**
	 * Whether plain serialization writes the property (not ignored, not write-only); Jackson's
	 * introspection runs once per class.
	 */
	private boolean serializable(Class<?> type, String name) {
		return serializableByClass.computeIfAbsent(type, t -> objectMapper.getSerializationConfig()
				.introspect(objectMapper.constructType(t)).findProperties().stream().filter(BeanPropertyDefinition::couldSerialize)
				.map(BeanPropertyDefinition::getInternalName).collect(Collectors.toSet())).contains(name);
	}

	/**
	 * Copies the value at the path into the node; collections on the way become arrays of
	 * objects holding the rest of the path.
	 */
	private void copy(Object source, String[] path, int index, ObjectNode target) {
		if (source == null) {
			return;
		}
		BeanWrapper wrapper = PropertyAccessorFactory.forBeanPropertyAccess(Hibernate.unproxy(source));
		String name = path[index];
		if (!wrapper.isReadableProperty(name) || !serializable(wrapper.getWrappedClass(), name)) {
			return;
		}
		Object value = wrapper.getPropertyValue(name);
		// At the last segment, or when a value along the way is null, the value is serialized
		// whole, so a null association appears as null and a collection at the end is written in
		// full.
		if (index == path.length - 1 || value == null) {
			target.set(name, objectMapper.valueToTree(value));
		} else if (value instanceof Collection) {
			ArrayNode array = target.has(name) && target.get(name).isArray() ? (ArrayNode) target.get(name) : target.putArray(name);
			int i = 0;
			for (Object element : (Collection<?>) value) {
				// Elements are matched by position, so a second path through the same collection
				// fills the objects made by the first; a null element leaves an empty object in
				// the array.
				ObjectNode child = i < array.size() ? (ObjectNode) array.get(i) : array.addObject();
				copy(element, path, index + 1, child);
				i++;
			}
		} else {
			// Reuses the object that an earlier path with the same prefix already created.
			ObjectNode child = target.has(name) && target.get(name).isObject() ? (ObjectNode) target.get(name) : target.putObject(name);
			copy(value, path, index + 1, child);
		}
	}
}
