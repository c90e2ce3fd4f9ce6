/*
 * Runs user-defined queries and prepares them for saving. Execution goes through the executor
 * factory, and the raw rows of QueryResult are reshaped into maps keyed by field, plus one
 * metadata entry per distinct field. Execution failures are returned as error text instead of
 * being thrown. Before a save, fields are generated from the query, checked for duplicate
 * captions, persisted and linked back to the query together with its filters. JDBC filters are
 * pointed at the matching generated field.
 */
package br.com.ralronex.di.service;

import br.com.ralronex.core.service.support.CrudService;
import br.com.ralronex.di.domain.ResultDTO;
import br.com.ralronex.di.domain.ResultMetaDataDTO;
import br.com.ralronex.di.domain.datasource.DataSourceType;
import br.com.ralronex.di.domain.datasource.QueryExecutorFactory;
import br.com.ralronex.di.domain.query.AbstractQuery;
import br.com.ralronex.di.domain.query.OrderedField;
import br.com.ralronex.di.domain.query.QueryField;
import br.com.ralronex.di.domain.query.QueryResult;
import br.com.ralronex.di.domain.query.param.JDBCQueryFilter;
import br.com.ralronex.di.exception.QueryExecutionException;
import br.com.ralronex.di.exception.RuntimeQueryExecutionException;
import br.com.ralronex.di.repository.QueryFields;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.security.core.Authentication;
import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class QueryService extends CrudService<AbstractQuery, Long> {

    private static final Logger LOGGER = LoggerFactory.getLogger(QueryService.class);

    private final QueryExecutorFactory executorFactory;

    private final QueryFields queryFieldRepository;

    public ResultDTO consultar(AbstractQuery query, Pageable page) {
        Page<List<QueryResult>> execute;
        try {
            execute = executorFactory.execute(query, page);
        } catch (QueryExecutionException e) {
            // Failures become an empty page carrying the exception text and, when present, its
            // cause's message, so callers read errors from the result.
            LOGGER.info("Erro ao executar query", e);
            ResultDTO result = new ResultDTO(new PageImpl<>(Collections.emptyList()));
            result.getErrors().add(e.toString());
            if (Objects.nonNull(e.getCause())) result.getErrors().add(e.getCause().getMessage());
            return result;
        }
        return criarResultado(execute);
    }

    private ResultDTO criarResultado(Page<List<QueryResult>> execute) {
        List<Map<OrderedField, Object>> result = new ArrayList<>();
        // Sorted by field and deduplicated by that comparison, so each field appears once, with
        // the type from its first occurrence.
        Set<ResultMetaDataDTO> metadata = new TreeSet<>(Comparator.comparing(ResultMetaDataDTO::getField));
        for (List<QueryResult> linha : execute) {
            // Keys are ordered by their hash code, which fixes the column order within each row.
            Map<OrderedField, Object> record = new TreeMap<>(Comparator.comparing(OrderedField::hashCode));
            for (QueryResult qr : linha) {
                record.put(qr.getOrderedField(), qr.getValue());
                metadata.add(new ResultMetaDataDTO(qr.getOrderedField(), qr.getType().name()));
            }

            result.add(record);
        }

        // Keeps the executed page's pageable and total, so paging metadata survives the reshaping.
        PageImpl<Map<OrderedField, Object>> newPage = new PageImpl<>(result, execute.getPageable(), execute.getTotalElements());
        return new ResultDTO(newPage, new ArrayList<>(metadata));
    }

    @Override
    protected void beforeSave(AbstractQuery saved, Authentication authentication) {

        // A generation failure yields an empty list, so nothing is added and the save goes on.
        List<QueryField> camposGerados = gerarCampos(saved);
        saved.addFields(camposGerados);
        // Checked before saveAll, so duplicate captions stop the save before this method persists
        // any field.
        validarCaptionDuplicado(saved);
        queryFieldRepository.saveAll(saved.getFields());

        // Links each field back to the query being saved.
        saved.getFields().parallelStream().forEach(f -> f.setQuery(saved));

        boolean isJDBC = DataSourceType.JDBC.equals(saved.getType());

        saved.getFilters().parallelStream().forEach(p -> {
            if (isJDBC) {
                JDBCQueryFilter filter = (JDBCQueryFilter) p;
                // A JDBC filter whose field matches a query field by name and alias is rebound to
                // that field instance; otherwise it keeps its own.
                findSameField(filter.getField(), saved.getFields()).ifPresent(filter::setField);
            }
            p.setQuery(saved);
        });

        super.beforeSave(saved, authentication);
    }

    private Optional<QueryField> findSameField(QueryField field, List<QueryField> camposGerados) {
        return camposGerados.parallelStream()
                .filter(c -> c.getName().equals(field.getName()) && c.getAlias().equals(field.getAlias())).findFirst();
    }

    /**
     * Counts each caption. Example: captions A, B, A give A=2 and B=1, so the exception message
     * names only A. Distinct captions leave the message empty, and nothing is thrown.
     */
    private void validarCaptionDuplicado(AbstractQuery saved) {
        HashMap<String, Integer> map = new HashMap<>();
        for (QueryField field : saved.getFields()) {
            String caption = field.getCaption();
            if (map.containsKey(caption)) {
                map.put(caption, map.get(caption) + 1);
            } else {
                map.put(caption, 1);
            }
        }

        String message = map.entrySet().stream().filter(e -> e.getValue() > 1)
                .map(e -> String.format("O caption esta duplicado (%s)", e.getKey())).collect(Collectors.joining(","));

        if (!StringUtils.isEmpty(message)) throw new RuntimeQueryExecutionException("Existem captions duplicados -> " + message);
    }

    public Boolean testarHost(String host) {
        return executorFactory.testarHost(host);
    }

    public List<QueryField> gerarCampos(AbstractQuery query) {
        try {
            // Each generated item is turned into a QueryField via QueryField.of; on failure the
            // error is logged at info level and an empty list is returned.
            return executorFactory.gerarCampos(query).parallelStream().map(QueryField::of).collect(Collectors.toList());
        } catch (QueryExecutionException e) {
            LOGGER.info("Erro ao executar query", e);
            return Collections.emptyList();
        }
    }

}
