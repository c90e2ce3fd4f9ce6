/*
 * Turns a report execution request into a list of maps, one per result row, keyed by each field's
 * map property, with each sub-report's rows nested under that sub-report's name. apply first
 * copies the request params into the filters of the report and, recursively, of all its
 * sub-reports, then toMap runs the query through executorFactory and builds each row map. For
 * every parent row, each sub-report runs again with equality filters built from the parent's
 * join-field values. Those join filters are added to the sub-report query's own filter list before
 * the nested run and removed once it returns, so that list is shared, mutable state.
 */
package br.com.ralronex.di.converter;

import br.com.ralronex.di.domain.Report;
import br.com.ralronex.di.domain.ReportJoinField;
import br.com.ralronex.di.domain.datasource.QueryExecutorFactory;
import br.com.ralronex.di.domain.enums.QueryOperator;
import br.com.ralronex.di.domain.query.QueryField;
import br.com.ralronex.di.domain.query.QueryResult;
import br.com.ralronex.di.domain.query.param.AbstractQueryFilter;
import br.com.ralronex.di.domain.query.param.JDBCQueryFilter;
import br.com.ralronex.di.dto.ReportExecutionRequest;
import br.com.ralronex.di.exception.QueryExecutionException;
import br.com.ralronex.di.exception.ReportException;
import br.com.ralronex.di.exception.RuntimeQueryExecutionException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;

import org.apache.commons.lang3.StringUtils;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class ReportToMap {

    /**
     * Runs a report query for a given Pageable and returns pages of rows, each row being a list of
     * QueryResult.
     */
    private final QueryExecutorFactory executorFactory;

    /**
     * Wraps a sub-report in a new request carrying the same params, so the nested run goes through
     * the same path as the top level.
     */
    private List<Map<String, Object>> toMap(ReportExecutionRequest request, Report report, Pageable pageable) {
        return toMap(new ReportExecutionRequest(report, request.getParams()), pageable);
    }

    /**
     * Only the content of the returned page is mapped; each row map gets its sub-report data
     * before it is added to the result.
     */
    private List<Map<String, Object>> toMap(ReportExecutionRequest request, Pageable pageable) {
        Page<List<QueryResult>> lists = innerExecute(request, pageable);
        return lists
            .stream()
            .map(l -> {
                Map<String, Object> map = createMapRecord(l);
                preencherMap(request, map);
                return map;
            })
            .collect(Collectors.toList());
    }

    /**
     * A sub-report whose name equals one of the row's map properties makes this throw instead of
     * silently overwriting the column value.
     */
    private void preencherMap(ReportExecutionRequest request, Map<String, Object> map) {
        Set<Map.Entry<String, Object>> entries = createSubRel(map, request).entrySet();
        for (Map.Entry<String, Object> entry : entries) {
            if (map.containsKey(entry.getKey())) {
                throw new IllegalArgumentException("A key ja foi informada");
            }
            map.put(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Join values are checked before the sub-report is queried, so a row missing one fails with
     * the field names rather than with a failed query. Two sub-reports with the same name make
     * Collectors.toMap throw IllegalStateException.
     */
    private Map<String, Object> createSubRel(Map<String, Object> map, ReportExecutionRequest request) {
        return request.getReport().getSubReport().stream().collect(Collectors.toMap(Report::getName, rep -> {
            verificaSeExistemCamposDoJoinSemValor(map, rep);
            return consultarDadosDoSubRelatorio(map, request, rep);
        }));
    }

    /**
     * For a parent row {id=7} joined on id, this adds a filter "<reportField> EQUAL 7" and runs
     * the sub-report unpaged, returning all matching rows.
     */
    private List<Map<String, Object>> consultarDadosDoSubRelatorio(Map<String, Object> map, ReportExecutionRequest request, Report rep) {
        List<JDBCQueryFilter> filters = rep.getJoinFields().stream()
            .map(joinField -> criarFiltro(map, joinField))
            .collect(Collectors.toList());
        rep.getQuery().getFilters().addAll(filters);
        List<Map<String, Object>> maps = toMap(request, rep, Pageable.unpaged());
        // Removing the join filters lets the next parent row start from the sub-report's own
        // filters again.
        rep.getQuery().getFilters().removeAll(filters);
        return maps;
    }

    /**
     * The parent value is sent as text, so a Long 42 becomes "42"; it is non-null here because
     * verificaSeExistemCamposDoJoinSemValor runs first.
     */
    private JDBCQueryFilter criarFiltro(Map<String, Object> map, ReportJoinField joinField) {
        try {
            Object parentValue = map.get(joinField.getParentField().getMapProperty());
            JDBCQueryFilter jdbcQueryParam = new JDBCQueryFilter();
            jdbcQueryParam.setId(-1L);
            jdbcQueryParam.setField(joinField.getReportField());
            jdbcQueryParam.setOperator(QueryOperator.EQUAL);
            jdbcQueryParam.setValue(parentValue.toString());
            jdbcQueryParam.setName(joinField.getReportField().getName());
            jdbcQueryParam.setSelected(true);
            return jdbcQueryParam;
        }catch (Throwable ex){
            throw ex;
        }
    }

    /**
     * A missing key and a null value both count as having no value; every such field is named in
     * one message, joined by ", ".
     */
    private void verificaSeExistemCamposDoJoinSemValor(Map<String, Object> map, Report rep) {
        List<ReportJoinField> camposSemValor = rep.getJoinFields().stream()
            .filter(joinField -> {
                Object parentValue = map.get(joinField.getParentField().getMapProperty());
                return Objects.isNull(parentValue);
            }).collect(Collectors.toList());
        if (!camposSemValor.isEmpty()) {
            String names = camposSemValor.stream()
                .map(ReportJoinField::getParentField)
                .map(QueryField::getName)
                .collect(Collectors.joining(", "));
            throw new ReportException(String.format("Não foi encontrado valor para os atributos (%s)", names));
        }
    }

    /**
     * The first pass reports a repeated map property with the key in its message before
     * Collectors.toMap builds the map.
     */
    private Map<String, Object> createMapRecord(List<QueryResult> record) {
        ArrayList<String> temp = new ArrayList<>();
        record.forEach(r -> {
            if (temp.contains(r.getMapProperty())) {
                throw new IllegalArgumentException(String.format("A key ja foi informada Key(%s)", r.getMapProperty()));
            }
            temp.add(r.getMapProperty());
        });
        return record.stream()
            .collect(Collectors.toMap(QueryField::getMapProperty, QueryResult::getValue));
    }

    /**
     * The checked QueryExecutionException is wrapped because this runs inside stream lambdas for
     * sub-reports, which cannot throw checked exceptions.
     */
    private Page<List<QueryResult>> innerExecute(ReportExecutionRequest request, Pageable pageable) {
        try {
            return executorFactory.execute(request.getReport().getQuery(), pageable);
        } catch (QueryExecutionException e) {
            throw new RuntimeQueryExecutionException(e);
        }
    }

    /**
     * Each request param gives its value to the query filters of the same name, in the report and
     * in its sub-reports, before any join filter is added; a JDBC filter that receives a value is
     * selected, so its condition applies.
     */
    private void aplicarParametros(Report report, List<AbstractQueryFilter> params) {
        report.getQuery().getFilters().forEach(filter -> params.stream()
            .filter(param -> Objects.equals(param.getName(), filter.getName()))
            .forEach(param -> {
                // Each matching param overwrites the value in turn, so with repeated names the
                // last one wins.
                filter.setValue(param.getValue());
                // A blank value is still stored but does not select the filter; a filter already
                // selected stays selected.
                if (filter instanceof JDBCQueryFilter jdbcFilter && StringUtils.isNotBlank(param.getValue())) {
                    jdbcFilter.setSelected(true);
                }
            }));
        report.getSubReport().forEach(subReport -> aplicarParametros(subReport, params));
    }

    /**
     * Params must be applied before toMap so every query, including each nested sub-report run,
     * sees them before join filters are added.
     */
    public List<Map<String, Object>> apply(ReportExecutionRequest request, Pageable pageable) {
        aplicarParametros(request.getReport(), request.getParams());
        return toMap(request, pageable);
    }

}
