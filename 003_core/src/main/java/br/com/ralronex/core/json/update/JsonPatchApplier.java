/*
 * Applies patches in list order to one entity, so a later operation sees earlier changes, and a
 * failure stops the rest while earlier changes stay applied. Each path is split into segments,
 * unescaped, and checked against the optional MetaModel. It is then walked through bean properties
 * and collection elements to the owner of the last segment, where set or remove acts. Values are
 * bound through the ObjectMapper using the target's TypeDescriptor, and invalid input becomes a
 * bad-request RestException.
 */
package br.com.ralronex.core.json.update;

import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.exception.RestException;
import br.com.ralronex.core.metamodel.MetaModel;
import br.com.ralronex.core.metamodel.MetaModelField;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.PropertyAccessorFactory;
import org.springframework.core.convert.TypeDescriptor;
import org.springframework.http.HttpStatus;

/**
 * Applies JSON-Patch add, replace and remove operations to an entity. Collection elements are
 * addressed by id; an object value merges into an existing element or nested object.
 */
public class JsonPatchApplier {

	private final ObjectMapper mapper;
	private final MetaModel metaModel;

	public JsonPatchApplier(ObjectMapper mapper, MetaModel metaModel) {
		this.mapper = mapper;
		this.metaModel = metaModel;
	}

	public void apply(Object entity, List<JsonUpdatePartial> updates) {
		for (JsonUpdatePartial update : updates) {
			apply(entity, update);
		}
	}

	private void apply(Object entity, JsonUpdatePartial update) {
		if (update.getOp() == null || update.getPath() == null) {
			throw RestException.badRequest("Operação inválida: op e path são obrigatórios");
		}
		List<String> segments = new ArrayList<>();
		for (String s : update.getPath().split("/")) {
			if (!s.isEmpty()) {
				// "~1" is replaced before "~0", so "~01" becomes "~1" rather than "/"; empty
				// segments from a leading or doubled slash are dropped.
				segments.add(s.replace("~1", "/").replace("~0", "~"));
			}
		}
		if (segments.isEmpty()) {
			throw RestException.badRequest("Caminho inválido: " + update.getPath());
		}
		checkPath(segments, update.getPath());

		// walks to the owner of the last segment
		Object owner = entity;
		TypeDescriptor ownerType = TypeDescriptor.forObject(entity);
		// Stops before the last segment: "/enderecos/12/cep" walks to the element with id 12 and
		// leaves "cep" to be set.
		for (int i = 0; i < segments.size() - 1; i++) {
			String segment = segments.get(i);
			if (owner instanceof Collection) {
				owner = element((Collection<?>) owner, segment, update.getPath());
				ownerType = TypeDescriptor.forObject(owner);
			} else {
				BeanWrapper wrapper = wrapper(owner);
				Object next = wrapper.getPropertyValue(segment);
				TypeDescriptor nextType = wrapper.getPropertyTypeDescriptor(segment);
				// A missing nested object is created empty from its declared type and attached so
				// the path can continue; a missing collection cannot be created and is rejected.
				if (next == null) {
					if (nextType == null || nextType.isCollection()) {
						throw RestException.badRequest("Caminho inválido: " + update.getPath());
					}
					next = readValue(JsonNodeFactory.instance.objectNode(), nextType);
					wrapper.setPropertyValue(segment, next);
				}
				owner = next;
				ownerType = nextType;
			}
		}

		String last = segments.get(segments.size() - 1);
		switch (update.getOp()) {
		// ADD differs from REPLACE only around collections: it appends when no element matches the
		// key, or when a single value targets a collection property.
		case ADD:
		case REPLACE:
			set(owner, ownerType, last, update.getValue(), update.getOp() == JsonUpdateOperation.ADD, update.getPath());
			break;
		case REMOVE:
			remove(owner, last, update.getPath());
			break;
		default:
			// move, copy and test reach here and are rejected.
			throw RestException.badRequest("Operação não suportada: " + update.getOp().getValue());
		}
	}

	@SuppressWarnings("unchecked")
	private void set(Object owner, TypeDescriptor ownerType, String name, JsonNode value, boolean add, String path) {
		if (owner instanceof Collection) {
			Collection<Object> collection = (Collection<Object>) owner;
			TypeDescriptor elementType = ownerType == null ? null : ownerType.getElementTypeDescriptor();
			// "-" or an add whose key finds no element appends a new element read from the value;
			// otherwise the matched element is updated in place with the value's fields.
			if ("-".equals(name) || (add && findElement(collection, name) == null)) {
				collection.add(readValue(value, elementType));
			} else {
				merge(element(collection, name, path), value);
			}
			return;
		}
		BeanWrapper wrapper = wrapper(owner);
		TypeDescriptor type = wrapper.getPropertyTypeDescriptor(name);
		if (type == null) {
			throw RestException.badRequest("Campo inválido: " + path);
		}
		Object current = wrapper.getPropertyValue(name);
		// Adding a single non-array value to an existing collection property appends it; any other
		// write to an existing collection replaces its contents.
		if (type.isCollection() && current != null && add && value != null && !value.isArray()) {
			((Collection<Object>) current).add(readValue(value, type.getElementTypeDescriptor()));
		} else if (type.isCollection() && current != null) {
			Collection<Object> collection = (Collection<Object>) current;
			Object read = readValue(value, type);
			// A null value would leave the collection empty; it is refused instead.
			if (read == null) {
				throw RestException.badRequest("Valor inválido: " + path);
			}
			// Clearing and refilling keeps the existing collection instance instead of setting a
			// new one.
			collection.clear();
			collection.addAll((Collection<Object>) read);
		} else {
			wrapper.setPropertyValue(name, readValue(value, type));
		}
	}

	private void remove(Object owner, String name, String path) {
		if (owner instanceof Collection) {
			Collection<?> collection = (Collection<?>) owner;
			// A key that matches no element throws in element before remove is reached.
			if (!collection.remove(element(collection, name, path))) {
				throw RestException.badRequest("Elemento não encontrado: " + path);
			}
			return;
		}
		BeanWrapper wrapper = wrapper(owner);
		TypeDescriptor type = wrapper.getPropertyTypeDescriptor(name);
		if (type == null) {
			throw RestException.badRequest("Campo inválido: " + path);
		}
		Object current = wrapper.getPropertyValue(name);
		// A collection property is emptied rather than set to null.
		if (type.isCollection() && current != null) {
			((Collection<?>) current).clear();
		} else {
			wrapper.setPropertyValue(name, null);
		}
	}

	private void merge(Object target, JsonNode value) {
		try {
			// readerForUpdating fills only the properties present in the value and leaves the
			// target's other properties unchanged.
			mapper.readerForUpdating(target).readValue(value);
		} catch (IOException e) {
			throw RestException.status(HttpStatus.BAD_REQUEST, "Valor inválido: " + value, e);
		}
	}

	private Object readValue(JsonNode value, TypeDescriptor type) {
		if (value == null || value.isNull()) {
			return null;
		}
		// an element type is the collection's type variable, resolved only by the descriptor
		Type declared = type == null ? Object.class : type.getResolvableType().getType();
		// A null descriptor binds to Object, which yields plain maps, lists or scalars.
		JavaType javaType = mapper.constructType(declared instanceof TypeVariable ? type.getType() : declared);
		JsonNode node = value;
		JsonUpdateEnumKey enumKey = javaType.getRawClass().getAnnotation(JsonUpdateEnumKey.class);
		// With @JsonUpdateEnumKey("id") on the enum, a scalar 3 becomes {"id":3} before binding,
		// so the enum's object form can deserialize.
		if (enumKey != null && value.isValueNode()) {
			node = JsonNodeFactory.instance.objectNode().set(enumKey.value(), value);
		}
		try {
			return mapper.readerFor(javaType).readValue(node);
		} catch (IOException e) {
			throw RestException.status(HttpStatus.BAD_REQUEST, "Valor inválido: " + value, e);
		}
	}

	private static Object element(Collection<?> collection, String key, String path) {
		Object found = findElement(collection, key);
		if (found == null) {
			throw RestException.badRequest("Elemento não encontrado: " + path);
		}
		return found;
	}

	/**
	 * Element whose id is the key; for lists without such id, the key read as an index.
	 */
	private static Object findElement(Collection<?> collection, String key) {
		for (Object element : collection) {
			// Key "1" in a list whose elements have ids 5 and 7 matches no id, so it falls back to
			// index 1, the element with id 7.
			if (element instanceof EloEntity && Objects.toString(((EloEntity<?>) element).getId(), null) != null
					&& Objects.toString(((EloEntity<?>) element).getId()).equals(key)) {
				return element;
			}
		}
		if (collection instanceof List && key.matches("\\d+")) {
			int index = Integer.parseInt(key);
			// An index past the end yields null, which element reports as not found and set treats
			// as append when adding.
			return index < collection.size() ? ((List<?>) collection).get(index) : null;
		}
		return null;
	}

	private void checkPath(List<String> segments, String path) {
		// Without a MetaModel any path passes here, and only the bean property lookups validate
		// it.
		if (metaModel == null) {
			return;
		}
		// the segment after a collection is the key of an element, not part of the model path
		String modelPath = "";
		boolean elementKey = false;
		for (String segment : segments) {
			if (elementKey) {
				elementKey = false;
				continue;
			}
			modelPath = modelPath.isEmpty() ? segment : modelPath + "." + segment;
			MetaModelField field = metaModel.findFieldByPath(modelPath);
			if (field == null) {
				throw RestException.badRequest("Campo inválido: " + path);
			}
			// For "/enderecos/12/cep", "enderecos" is checked, "12" is skipped as a key, and then
			// "enderecos.cep" is checked.
			elementKey = field.isCollection();
		}
	}

	private static BeanWrapper wrapper(Object target) {
		BeanWrapper wrapper = PropertyAccessorFactory.forBeanPropertyAccess(target);
		// Auto-grow is off, so reading a null nested property returns null instead of creating it;
		// the walk in apply creates such objects itself.
		wrapper.setAutoGrowNestedPaths(false);
		return wrapper;
	}

}
