package br.com.ralronex.di.domain.query;

import br.com.ralronex.di.exception.QueryExecutionException;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * Executes one kind of AbstractQuery: each result row is a list of QueryResult, one per field.
 */
public interface QueryExecutor {

    Page<List<QueryResult>> execute(AbstractQuery query, Pageable page) throws QueryExecutionException;

    /**
     * Derives the fields (columns) the query yields.
     */
    List<QueryResult> generateFields(AbstractQuery query) throws QueryExecutionException;
}
