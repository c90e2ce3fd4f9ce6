/*
 * Runs a stored AbstractQuery by id. It loads the query definition from its repository and passes
 * it, with the requested page, to QueryExecutorFactory, returning pages whose rows are lists of
 * QueryResult.
 */
package br.com.ralronex.di.service;

import static java.lang.String.format;

import br.com.ralronex.di.domain.datasource.QueryExecutorFactory;
import br.com.ralronex.di.domain.query.AbstractQuery;
import br.com.ralronex.di.domain.query.QueryResult;
import br.com.ralronex.di.exception.QueryExecutionException;
import br.com.ralronex.di.exception.RuntimeQueryExecutionException;
import br.com.ralronex.di.repository.AbstractQueryRepository;

import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor(onConstructor = @__(@Autowired))
public class DataSourceService {

    private final QueryExecutorFactory executorFactory;
    private final AbstractQueryRepository abstractQueryRepository;

    public Page<List<QueryResult>> consultar(Long queryId, Pageable pageable) {
        // An unknown id fails with an IllegalArgumentException naming that id, before any
        // execution is attempted.
        AbstractQuery query = abstractQueryRepository.findById(queryId)
                .orElseThrow(() -> new IllegalArgumentException(format("Abstract query não foi encontrada com o id = %s", queryId)));
        try {
            return executorFactory.execute(query, pageable);
        } catch (QueryExecutionException e) {
            throw new RuntimeQueryExecutionException(e);
        }
    }
}
