/*
 * Maps QueryField entities to a read-only REST resource; every endpoint is inherited from the
 * generic ReadOnlyResource.
 */
package br.com.ralronex.di.resource;

import br.com.ralronex.core.resource.support.ReadOnlyResource;
import br.com.ralronex.di.domain.query.QueryField;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/query-field")
public class QueryFieldResource extends ReadOnlyResource<QueryField, Long> {
}
