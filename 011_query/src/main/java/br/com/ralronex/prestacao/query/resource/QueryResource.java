/*
 * Exposes two POST endpoints that take a validated query body and answer with the extracted rows
 * as HTTP 200. The native path runs the text as database SQL and the hql path as JPQL. Query
 * failures come back inside the body, still with status 200, because the service catches them.
 */
package br.com.ralronex.prestacao.query.resource;

import br.com.ralronex.engine.dto.ExtractQueryDTO;
import br.com.ralronex.engine.dto.QueryDTO;
import br.com.ralronex.prestacao.query.service.QueryService;

import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.lang.NonNull;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/extract-query")
public class QueryResource {

	@Autowired
	private QueryService queryService;

	@PostMapping("/native")
	public ResponseEntity<ExtractQueryDTO> createNativeQuery(@RequestBody @Valid @NonNull QueryDTO queryDTO) {
		// Validation of the body happens before this call, so an invalid request never reaches the
		// service.
		return ResponseEntity.ok(queryService.createNativeQuery(queryDTO));
	}

	@PostMapping("/hql")
	public ResponseEntity<ExtractQueryDTO> createHql(@RequestBody @Valid @NonNull QueryDTO queryDTO) {
		return ResponseEntity.ok(queryService.createHql(queryDTO));
	}
}
