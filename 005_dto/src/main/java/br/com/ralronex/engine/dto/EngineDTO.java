/*
 * Holds an identifier, which must not be empty, and a list of parameters for Bean Validation to
 * check.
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
public class EngineDTO {

	@NotEmpty
	private String identificador;
	
	/**
	 * Valid cascades validation into each element; Builder.Default makes the builder start with an
	 * empty list when none is given.
	 */
	@Valid
	@lombok.Builder.Default private List<EngineParamDTO> params = new ArrayList<>();

	public String getIdentificador() {
		return identificador;
	}
	
	public List<EngineParamDTO> getParams() {
		return params;
	}
}
