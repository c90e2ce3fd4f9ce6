package br.com.ralronex.oxy.repository.dto;

import br.com.ralronex.oxy.repository.enumerable.InputType;
import br.com.ralronex.oxy.repository.enumerable.SystemParam;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class ParamDTO {
	private String name;
	private String descricao;
	private InputType inputType;
	/**
	 * Set when the report fills this parameter from the context (entidade, usuário...).
	 */
	private SystemParam systemParamType;
	private boolean required;

	public ParamDTO(String name) {
		this.name = name;
	}
}
