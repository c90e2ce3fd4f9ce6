/*
 * One named query parameter: its type and the values, as text, that are bound to that name.
 */
package br.com.ralronex.engine.dto;

import java.util.ArrayList;
import java.util.List;

import javax.validation.constraints.NotEmpty;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class QueryParamDTO {

	@NotEmpty
	private String name;

	/**
	 * One of String, Integer, Long, Number, BigDecimal or Date.
	 */
	@NotEmpty
	private String type;

	/**
	 * Builder.Default keeps values an empty list rather than null when the builder is given none.
	 */
	@lombok.Builder.Default private List<String> values = new ArrayList<>();
}
