/*
 * Picks the executor that fits a query's concrete type and hands the query to it, either to run it
 * with paging or to build its result fields. Both paths check for an API query first, then a JDBC
 * query, and throw QueryExecutionException for anything else. It also checks whether a host can be
 * reached by opening an HTTP GET connection obtained from the API executor.
 */
package br.com.ralronex.di.domain.datasource;

import br.com.ralronex.di.domain.enums.Method;
import br.com.ralronex.di.domain.query.APIQuery;
import br.com.ralronex.di.domain.query.APIQueryExecutor;
import br.com.ralronex.di.domain.query.AbstractQuery;
import br.com.ralronex.di.domain.query.JDBCQuery;
import br.com.ralronex.di.domain.query.JDBCQueryExecutor;
import br.com.ralronex.di.domain.query.QueryResult;
import br.com.ralronex.di.exception.QueryExecutionException;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.List;

import lombok.RequiredArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class QueryExecutorFactory {

    private static final Logger LOGGER = LoggerFactory.getLogger(QueryExecutorFactory.class);

    private final APIQueryExecutor apiQueryExecutor;
    private final JDBCQueryExecutor jdbcQueryExecutor;

    /**
     * Returns the executor's page unchanged; the factory adds no paging of its own.
     */
    public Page<List<QueryResult>> execute(AbstractQuery query, Pageable pageable) throws QueryExecutionException {

        if (query instanceof APIQuery) {
            return apiQueryExecutor.execute(query, pageable);
        }

        if (query instanceof JDBCQuery) {
            return jdbcQueryExecutor.execute(query, pageable);
        }

        // Reached for null, since instanceof is false for null, and for any other AbstractQuery
        // subtype.
        throw new QueryExecutionException("Não foi possível executar a query");
    }

    /**
     * Returns true only when connect() completes; an IOException is logged at info level with the
     * host and gives false.
     */
    public Boolean testarHost(String host) {

        HttpURLConnection connection = apiQueryExecutor.getConnection(host, Method.GET);
        try {
            connection.connect();
            return true;

        } catch (IOException e) {
            LOGGER.info(String.format("host invalido -> %s", host), e);
        } finally {
            // Runs on both paths, including after the true return value has been computed, so the
            // connection is always released.
            connection.disconnect();
        }
        return false;
    }


    /**
     * Uses the same type dispatch as execute, so a query type supported by one method is supported
     * by the other.
     */
    public List<QueryResult> gerarCampos(AbstractQuery query) throws QueryExecutionException {

        if (query instanceof APIQuery) {
            return apiQueryExecutor.generateFields(query);
        }

        if (query instanceof JDBCQuery) {
            return jdbcQueryExecutor.generateFields(query);
        }

        throw new QueryExecutionException("Não foi possível executar a query");
    }
}
