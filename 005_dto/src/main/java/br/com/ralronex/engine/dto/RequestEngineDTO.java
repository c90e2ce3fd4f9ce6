/*
 * Holds a single resolver name, with Lombok generating its getter and setter.
 */
package br.com.ralronex.engine.dto;

import lombok.Getter;
import lombok.Setter;

public class RequestEngineDTO {

	@Getter @Setter
	private String resolverName;

}
