package br.com.ralronex.core.json.update;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One JSON-Patch operation. Paths use "/" separators; inside a collection the segment is the id
 * of the element ("/enderecos/12/cep"), or "-" to append.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class JsonUpdatePartial implements Serializable {

	private static final long serialVersionUID = 1L;

	private JsonUpdateOperation op;
	private String path;
	private transient JsonNode value;
	private String from;
}
