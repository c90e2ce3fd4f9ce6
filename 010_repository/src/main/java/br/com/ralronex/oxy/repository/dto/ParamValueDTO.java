/*
 * Pairs a named parameter with a raw value and normalizes it for use. getValue maps null or blank
 * to null, keeps collections as they are, and turns anything else into its string form.
 * getValueConverted passes those strings to the input type's converter.
 */
package br.com.ralronex.oxy.repository.dto;

import br.com.ralronex.oxy.repository.enumerable.InputType;
import br.com.ralronex.oxy.repository.enumerable.SystemParam;

import java.util.Collection;
import java.util.Objects;
import java.util.Optional;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

import org.apache.commons.lang3.StringUtils;
import org.springframework.util.ClassUtils;

@Data
@EqualsAndHashCode(callSuper = false)
@NoArgsConstructor
@AllArgsConstructor
public class ParamValueDTO extends ParamDTO {

	private Object value;

	public ParamValueDTO(final String name, final Object value, final InputType inputType) {
		super(name);
		this.value = value;
		this.setInputType(inputType);
	}

	/**
	 * Collections skip conversion, while null still reaches convert because ClassUtils treats null
	 * as assignable to String.
	 */
	public Object getValueConverted() {
		final var value = this.getValue();
		if (!ClassUtils.isAssignableValue(String.class, value)) {
			return value;
		}
		return getInputType().convert(value);
	}

	public Object getValue() {
		if (Objects.isNull(value) || StringUtils.isBlank(value.toString())) {
			return null;
		}

		if (this.value instanceof Collection) {
			return this.value;
		}
		return this.value.toString();
	}

	/**
	 * True when the raw field is set, even to a blank string, when the system parameter
	 * auto-fills, or when the parameter is optional.
	 */
	public boolean hasValue() {
		return Objects.nonNull(value) ||
				Optional.ofNullable(getSystemParamType())
						.stream()
						.anyMatch(SystemParam::isAutoFill) ||
						!isRequired();
	}

	public static ParamValueDTO of(final String name, final InputType inputType, final Object value) {
		final var dto = new ParamValueDTO();
		dto.setName(name);
		dto.setInputType(inputType);
		dto.setValue(value);
		return dto;
	}

	/**
	 * Leaves value null.
	 */
	public static ParamValueDTO of(final String name, final InputType inputType) {
		final var dto = new ParamValueDTO();
		dto.setName(name);
		dto.setInputType(inputType);
		return dto;
	}

}
