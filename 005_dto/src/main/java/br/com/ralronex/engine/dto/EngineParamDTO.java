/*
 * Name and value pair. NotEmpty on name only takes effect when the object is validated, and value
 * may be null.
 */
package br.com.ralronex.engine.dto;

import javax.validation.constraints.NotEmpty;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class EngineParamDTO {

	@NotEmpty
	private String name;

	private String value;
}
