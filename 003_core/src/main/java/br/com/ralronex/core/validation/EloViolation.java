package br.com.ralronex.core.validation;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One business-rule violation: message, caption of the field shown to the user and, when known,
 * the property path on the given class.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class EloViolation implements Serializable {

	private static final long serialVersionUID = 1L;

	private String message;
	private String caption;
	private String path;
	@JsonIgnore
	private Class<?> clazz;

	public EloViolation(String message) {
		this(message, null, null, null);
	}

	public EloViolation(String message, String caption) {
		this(message, caption, null, null);
	}

	public String getEntity() {
		return clazz == null ? null : clazz.getSimpleName();
	}

	@Override
	public String toString() {
		return caption == null ? message : caption + " " + message;
	}
}
