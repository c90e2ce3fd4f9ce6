/*
 * Serializable triple of field name, caption and value. of() reads the named fields of an entity
 * by reflection into a map keyed by field name.
 */
package br.com.ralronex.core.common.dto.log;

import br.com.ralronex.core.metamodel.annotation.Caption;
import br.com.ralronex.core.utils.ReflectionUtils;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Field shown in a revision: name, caption and value.
 */
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class RevisionFieldDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String field;
	private String caption;
	private Object value;

	/**
	 * One entry per field name, in the given order; unknown names are left out.
	 */
	public static Map<String, RevisionFieldDTO> of(List<String> fieldNames, Object entity) {
		// LinkedHashMap keeps the order of fieldNames; a repeated name overwrites its value but
		// keeps its first position.
		Map<String, RevisionFieldDTO> result = new LinkedHashMap<>();
		for (String name : fieldNames) {
			// Spring's findField also searches superclasses, so inherited fields are found; a null
			// entity throws NullPointerException here.
			Field field = org.springframework.util.ReflectionUtils.findField(entity.getClass(), name);
			if (field != null) {
				Caption caption = field.getAnnotation(Caption.class);
				Object value = ReflectionUtils.getFieldValue(entity, field);
				// Without @Caption the caption is the field name; e.g. an unannotated field nome
				// gives caption nome.
				result.put(name, new RevisionFieldDTO(name, caption == null ? name : caption.value(), value));
			}
		}
		return result;
	}
}
