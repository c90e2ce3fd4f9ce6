/*
 * Holds JSON object nodes, one JSON node, and an error flag with two messages; Lombok Data
 * generates the accessors.
 */
package br.com.ralronex.engine.dto;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.List;

import lombok.Data;

@Data
public class ExtractQueryDTO {

	private List<ObjectNode> nodes;
	
	/**
	 * Starts false rather than null.
	 */
	private Boolean hasError = Boolean.FALSE;
	
	private String errorMessage;
	
	private String detailMessage;
	
	private JsonNode jsonNode;

}
