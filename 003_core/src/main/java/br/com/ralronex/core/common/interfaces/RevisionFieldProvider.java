package br.com.ralronex.core.common.interfaces;

import br.com.ralronex.core.common.dto.log.RevisionFieldDTO;

import java.util.Map;

/**
 * Entity that offers some of its fields for the revision display.
 */
public interface RevisionFieldProvider {

	Map<String, RevisionFieldDTO> getRevisionsFields();
}
