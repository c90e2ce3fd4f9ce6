/*
 * Read-only Spring service for QueryField entities with Long ids; all behavior comes from
 * ReadOnlyService.
 */
package br.com.ralronex.di.service;

import br.com.ralronex.core.service.support.ReadOnlyService;
import br.com.ralronex.di.domain.query.QueryField;

import org.springframework.stereotype.Service;

@Service
public class QueryFieldService extends ReadOnlyService<QueryField, Long> {

}
