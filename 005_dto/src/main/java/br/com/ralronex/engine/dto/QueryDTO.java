/*
 * Carries SQL text that must not be empty, its parameters and an optional result cap; Lombok
 * supplies the builder, setters and constructors.
 */
package br.com.ralronex.engine.dto;

import java.util.ArrayList;
import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotEmpty;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Builder
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class QueryDTO {

	@NotEmpty
	private String sql;
	
	/**
	 * The builder gives an empty list when params are not set; Valid validates each parameter.
	 */
	@Valid
	@lombok.Builder.Default private List<QueryParamDTO> params = new ArrayList<>();
	
	/**
	 * Has no constraint, so it may be null.
	 */
	private Integer maxResult;

	public String getSql() {
		return sql;
	}

	public List<QueryParamDTO> getParams() {
		return params;
	}

	public Integer getMaxResult() {
		return maxResult;
	}
}
