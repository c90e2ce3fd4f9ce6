/*
 * Runs saved SQL through Spring's NamedParameterJdbcTemplate and turns each row into a list of
 * QueryResult cells. execute checks the required filters, appends WHERE conditions for selected
 * filters under their own generated parameters, and binds each named filter. It then reads only
 * the requested page from the full result and runs a count when the total cannot be inferred.
 * generateFields binds the same filters and reads column metadata, executing the query for one row
 * only when the prepared statement gives none. Both paths build fields through campo and tipo.
 */
package br.com.ralronex.di.domain.query;

import br.com.ralronex.di.domain.enums.DataType;
import br.com.ralronex.di.domain.query.param.AbstractQueryFilter;
import br.com.ralronex.di.domain.query.param.JDBCQueryFilter;
import br.com.ralronex.di.exception.QueryExecutionException;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import lombok.RequiredArgsConstructor;

import org.apache.commons.lang3.StringUtils;
import org.postgresql.PGResultSetMetaData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Component;

/**
 * Runs the SQL of a JDBCQuery on the application's datasource. Filters are bound as named
 * parameters (":name" in the SQL); selected filters that point at a field are also added to the
 * WHERE clause as "alias.name op :param" (or "tableName.name"), with the value bound too.
 */
@Component
@RequiredArgsConstructor
public class JDBCQueryExecutor implements QueryExecutor {

    private static final Logger LOGGER = LoggerFactory.getLogger(JDBCQueryExecutor.class);

    /**
     * Second precision: fractional seconds of a timestamp are dropped when it is formatted.
     */
    private static final DateTimeFormatter DATA_HORA = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /**
     * Prefix of the condition parameters, numbered __condicao0, __condicao1 and so on by
     * adicionarCondicoes.
     */
    private static final String PARAM_CONDICAO = "__condicao";
    /**
     * Top-level keywords that end the WHERE part; conditions are inserted before the first one
     * found, and multi-word entries match with any whitespace between the words.
     */
    private static final String[] CLAUSULAS_FINAIS = {"group by", "having", "order by", "limit", "offset", "fetch", "for update"};

    private final NamedParameterJdbcTemplate jdbcTemplate;

    @Override
    public Page<List<QueryResult>> execute(final AbstractQuery abstractQuery, final Pageable page) throws QueryExecutionException {
        // The cast sits before the try, so another AbstractQuery subclass throws
        // ClassCastException unwrapped.
        final JDBCQuery query = (JDBCQuery) abstractQuery;
        final MapSqlParameterSource params = new MapSqlParameterSource();
        try {
            // Runs before any SQL, so a blank required filter fails with its own message; that
            // checked exception is not caught by the RuntimeException handler below.
            validarObrigatorios(query);
            // Conditions go in first, so their parameters are already in params; bindFiltros then
            // only adds the filter names.
            final String sql = adicionarCondicoes(query, params);
            bindFiltros(query, params);
            LOGGER.debug("Executando consulta {}: {}", query.getName(), sql);

            // The extractor skips the offset rows and stops after one page, so only that page is
            // kept in memory, although the database still runs the whole query.
            final ResultSetExtractor<List<List<QueryResult>>> extractor = rs -> extrair(query, rs, page);
            final List<List<QueryResult>> rows = jdbcTemplate.query(sql, params, extractor);
            long total = rows.size();
            // A short page is taken as the last one, so the total is offset plus its row count:
            // offset 40, page size 20 and 7 rows give 47. A full page, or an empty page past
            // offset 0, runs a count instead; unpaged results use the row count.
            if (page.isPaged()) {
                // a full page may have more rows after it
                total = rows.size() < page.getPageSize() && (!rows.isEmpty() || page.getOffset() == 0)
                        ? page.getOffset() + rows.size() : contar(sql, params);
            }
            return new PageImpl<>(rows, page, total);
        } catch (RuntimeException e) {
            LOGGER.error("Erro ao executar a consulta {}", query.getName(), e);
            throw new QueryExecutionException("Erro ao executar a consulta", e);
        }
    }

    /**
     * Fields from the metadata of the prepared statement, without running it: name is the base
     * column, tableName its table, caption and mapProperty the column label.
     */
    @Override
    public List<QueryResult> generateFields(final AbstractQuery abstractQuery) throws QueryExecutionException {
        final JDBCQuery query = (JDBCQuery) abstractQuery;
        final MapSqlParameterSource params = new MapSqlParameterSource();
        // Named parameters in the SQL get their values before the statement is prepared; no WHERE
        // conditions are added on this path.
        bindFiltros(query, params);
        try {
            return jdbcTemplate.execute(query.getSql(), params, ps -> {
                ResultSetMetaData metaData = ps.getMetaData();
                // When the driver gives no metadata before execution, the query runs capped at one
                // row and the result set's metadata is used instead.
                if (metaData == null) {
                    ps.setMaxRows(1);
                    try (ResultSet rs = ps.executeQuery()) {
                        return campos(rs.getMetaData());
                    }
                }
                return campos(metaData);
            });
        } catch (DataAccessException | IllegalArgumentException e) {
            LOGGER.error("Erro ao gerar os campos da consulta {}", query.getName(), e);
            throw new QueryExecutionException("Erro ao gerar os campos da consulta", e);
        }
    }

    private List<QueryResult> campos(final ResultSetMetaData metaData) throws SQLException {
        final List<QueryResult> campos = new ArrayList<>();
        // JDBC columns are 1-based while QueryResult positions are 0-based, hence i - 1; the value
        // is null because only the field description is wanted.
        for (int i = 1; i <= metaData.getColumnCount(); i++) {
            campos.add(QueryResult.create(campo(metaData, i), null, i - 1));
        }
        return campos;
    }

    private QueryField campo(final ResultSetMetaData metaData, final int coluna) throws SQLException {
        final QueryField field = new QueryField();
        final String label = metaData.getColumnLabel(coluna);
        String name = metaData.getColumnName(coluna);
        String table = metaData.getTableName(coluna);
        if (metaData.isWrapperFor(PGResultSetMetaData.class)) {
            // PostgreSQL reports the label as column name; the base column and table come apart
            final PGResultSetMetaData pgMetaData = metaData.unwrap(PGResultSetMetaData.class);
            name = pgMetaData.getBaseColumnName(coluna);
            table = pgMetaData.getBaseTableName(coluna);
        }
        // A computed column has no base name, so its label stands in; a blank table becomes null.
        field.setName(StringUtils.defaultIfBlank(name, label));
        field.setTableName(StringUtils.defaultIfBlank(table, null));
        // An empty alias makes condicao qualify the column by tableName.
        field.setAlias("");
        field.setCaption(label);
        field.setMapProperty(label);
        // The JDBC type picks the DataType that filters and value conversion use.
        field.setType(tipo(metaData.getColumnType(coluna)));
        return field;
    }

    private DataType tipo(final int sqlType) {
        switch (sqlType) {
            case Types.NUMERIC:
            case Types.DECIMAL:
            case Types.INTEGER:
            case Types.BIGINT:
            case Types.SMALLINT:
            case Types.TINYINT:
            case Types.FLOAT:
            case Types.REAL:
            case Types.DOUBLE:
                return DataType.NUMERICO;
            case Types.DATE:
                return DataType.DATA;
            case Types.TIMESTAMP:
            case Types.TIMESTAMP_WITH_TIMEZONE:
                return DataType.DATA_HORA;
            // Every type not listed, such as VARCHAR, BOOLEAN or TIME, is treated as text.
            default:
                return DataType.TEXTO;
        }
    }

    /**
     * Reads the rows of the requested page; each column becomes the saved field with the same
     * label (mapProperty), or a field built from the metadata.
     */
    private List<List<QueryResult>> extrair(final JDBCQuery query, final ResultSet rs, final Pageable page) throws SQLException {
        final ResultSetMetaData metaData = rs.getMetaData();
        final List<QueryField> campos = new ArrayList<>();
        for (int i = 1; i <= metaData.getColumnCount(); i++) {
            final String label = metaData.getColumnLabel(i);
            // Matched case-insensitively on the label; when two saved fields share a mapProperty,
            // the first one wins.
            final Optional<QueryField> salvo = query.getFields().stream()
                    .filter(f -> label.equalsIgnoreCase(f.getMapProperty()))
                    .findFirst();
            // A column without a saved field gets a field from the metadata, so columns added to
            // the SQL still show in the results.
            campos.add(salvo.isPresent() ? salvo.get() : campo(metaData, i));
        }

        final List<List<QueryResult>> rows = new ArrayList<>();
        // The offset rows are skipped one cursor step at a time: page 3 of size 20 steps over 40
        // rows. If the result ends first, the page is empty.
        long pular = page.isPaged() ? page.getOffset() : 0;
        while (pular > 0 && rs.next()) {
            pular--;
        }
        // Reading stops at page size, so whether more rows exist is left to execute.
        while ((page.isUnpaged() || rows.size() < page.getPageSize()) && rs.next()) {
            final List<QueryResult> row = new ArrayList<>(campos.size());
            for (int i = 0; i < campos.size(); i++) {
                // Values are read by position, in the metadata order that built campos.
                row.add(QueryResult.create(campos.get(i), texto(rs.getObject(i + 1)), i));
            }
            rows.add(row);
        }
        return rows;
    }

    private long contar(final String sql, final MapSqlParameterSource params) {
        // Wraps the SQL with its conditions as a subquery under the same parameters, so the count
        // respects the filters; this relies on the trailing semicolon having been removed.
        final Long total = jdbcTemplate.queryForObject("select count(*) from (" + sql + ") q", params, Long.class);
        // A null count is reported as zero.
        return total == null ? 0 : total;
    }

    /**
     * Column value as the text the DataType conversions read (dates as yyyy-MM-dd, timestamps as
     * yyyy-MM-dd HH:mm:ss).
     */
    private String texto(final Object value) {
        if (value == null) {
            return null;
        }
        // Temporal values are written in the formats DataType reads back; a BigDecimal uses
        // toPlainString, so 1E+3 becomes 1000.
        if (value instanceof Timestamp timestamp) {
            return timestamp.toLocalDateTime().format(DATA_HORA);
        }
        if (value instanceof LocalDateTime dateTime) {
            return dateTime.format(DATA_HORA);
        }
        if (value instanceof java.sql.Date date) {
            return date.toLocalDate().toString();
        }
        if (value instanceof LocalDate date) {
            return date.toString();
        }
        if (value instanceof BigDecimal decimal) {
            return decimal.toPlainString();
        }
        // Every other type, strings and booleans included, goes through toString.
        return value.toString();
    }

    private List<JDBCQueryFilter> filtros(final JDBCQuery query) {
        final List<JDBCQueryFilter> filtros = new ArrayList<>();
        for (AbstractQueryFilter filter : query.getFilters()) {
            // Filters of other types are left out of validation, binding and conditions.
            if (filter instanceof JDBCQueryFilter jdbcFilter) {
                filtros.add(jdbcFilter);
            }
        }
        return filtros;
    }

    private void validarObrigatorios(final JDBCQuery query) throws QueryExecutionException {
        for (JDBCQueryFilter filter : filtros(query)) {
            // Required means not blank, so a value of whitespace alone counts as missing.
            if (Boolean.TRUE.equals(filter.getRequired()) && StringUtils.isBlank(filter.getValue())) {
                throw new QueryExecutionException(String.format("O filtro %s é obrigatório", filter.getName()));
            }
        }
    }

    /**
     * Every named filter is bound under its name; unused names are ignored by the template.
     */
    private void bindFiltros(final JDBCQuery query, final MapSqlParameterSource params) {
        for (JDBCQueryFilter filter : filtros(query)) {
            // The first filter with a given name wins; later filters with the same name are not
            // bound again.
            if (StringUtils.isNotBlank(filter.getName()) && !params.hasValue(filter.getName())) {
                params.addValue(filter.getName(), valor(filter.getDataType(), filter.getValue()));
            }
        }
    }

    private Object valor(final DataType dataType, final String value) {
        if (StringUtils.isBlank(value)) {
            // A blank numeric value binds zero rather than null; other blank values bind null.
            return DataType.NUMERICO.equals(dataType) ? BigDecimal.ZERO : null;
        }
        // Text, ROOT and untyped values are bound as the raw string without a cast.
        if (dataType == null || DataType.TEXTO.equals(dataType) || DataType.ROOT.equals(dataType)) {
            return value;
        }
        return dataType.cast(value);
    }

    /**
     * Adds the conditions of the selected filters to the top-level WHERE clause of the SQL (before
     * GROUP BY / ORDER BY ...), wrapping an existing condition in parentheses.
     */
    private String adicionarCondicoes(final JDBCQuery query, final MapSqlParameterSource params) {
        final List<String> condicoes = new ArrayList<>();
        for (JDBCQueryFilter filter : filtros(query)) {
            // Only selected filters tied to a field produce a condition; each takes its parameter
            // number from the running count, so the second one becomes __condicao1.
            if (filter.isSelected() && filter.getField() != null) {
                condicoes.add(condicao(filter, PARAM_CONDICAO + condicoes.size(), params));
            }
        }
        // One trailing semicolon is removed so clauses can be appended and contar can wrap the
        // SQL.
        String sql = StringUtils.removeEnd(query.getSql().trim(), ";").trim();
        if (condicoes.isEmpty()) {
            return sql;
        }
        // Keywords are matched on a lowercase copy, and its indexes are used to cut the original
        // text.
        final String lower = sql.toLowerCase(Locale.ROOT);
        int where = -1;
        int fim = sql.length();
        int nivel = 0;
        char aspas = 0;
        // The scan stops at the first top-level ending clause; keywords inside quotes or
        // parentheses, such as subqueries, are passed over, and the last top-level where before
        // that point is kept.
        for (int i = 0; i < lower.length() && fim == sql.length(); i++) {
            final char c = lower.charAt(i);
            if (aspas != 0) {
                // Inside quotes only the same quote character ends the literal; a doubled quote
                // closes and reopens it, which leaves the state correct.
                aspas = c == aspas ? 0 : aspas;
            } else if (c == '\'' || c == '"') {
                aspas = c;
            } else if (c == '(') {
                nivel++;
            } else if (c == ')') {
                nivel--;
            } else if (nivel == 0 && inicioPalavra(lower, i)) {
                if (palavra(lower, i, "where")) {
                    where = i;
                } else {
                    for (String clausula : CLAUSULAS_FINAIS) {
                        if (palavra(lower, i, clausula)) {
                            fim = i;
                            break;
                        }
                    }
                }
            }
        }
        // The conditions are joined with and, so every selected filter must hold.
        final String condicao = String.join(" and ", condicoes);
        if (where < 0) {
            // Without a WHERE, one is added before the ending clause: select * from t order by a
            // becomes select * from t where c order by a.
            return sql.substring(0, fim).trim() + " where " + condicao + " " + sql.substring(fim);
        }
        // With a WHERE, the existing condition is put in parentheses so an or inside it cannot
        // absorb the new conditions: where a or b becomes where (a or b) and c.
        final int inicioCondicao = where + "where".length();
        return sql.substring(0, inicioCondicao) + " (" + sql.substring(inicioCondicao, fim).trim() + ") and "
                + condicao + " " + sql.substring(fim);
    }

    /**
     * Same form as JDBCQueryFilter.getCondition, with the value as a parameter: texts are compared
     * case-insensitively, equal and not equal as "contains" (like '%value%').
     */
    private String condicao(final JDBCQueryFilter filter, final String param, final MapSqlParameterSource params) {
        final QueryField field = filter.getField();
        final DataType dataType = filter.getDataType();
        // The alias takes precedence over tableName to qualify the column.
        final String coluna = (StringUtils.isNotBlank(field.getAlias()) ? field.getAlias() : field.getTableName()) + "." + field.getName();
        // The DataType maps the RSQL symbol to its SQL operator; an unknown symbol throws
        // DataTypeException.
        final String operador = dataType.operatorToString(filter.getOperator().getComparisonOperator());
        if (DataType.TEXTO.equals(dataType)) {
            final String valor = StringUtils.defaultString(filter.getValue());
            // Only like operators get % around the value; a blank value becomes empty, so like
            // then matches any non-null text.
            params.addValue(param, operador.endsWith("like") ? "%" + valor + "%" : valor);
            // Both sides are lowercased, which makes text comparison case-insensitive.
            return String.format("lower(%s) %s lower(:%s)", coluna, operador, param);
        }
        // Other types are converted by valor, so a blank numeric filter compares with zero.
        params.addValue(param, valor(dataType, filter.getValue()));
        return String.format("%s %s :%s", coluna, operador, param);
    }

    private static boolean inicioPalavra(final String sql, final int i) {
        // An underscore counts as part of an identifier, so a keyword joined to a name is not
        // seen.
        return i == 0 || !Character.isLetterOrDigit(sql.charAt(i - 1)) && sql.charAt(i - 1) != '_';
    }

    private static boolean palavra(final String sql, final int i, final String palavra) {
        // Multi-word keywords are matched part by part with any whitespace between them, so order
        // followed by a newline and by still matches.
        final String[] partes = palavra.split(" ");
        int pos = i;
        for (String parte : partes) {
            while (pos < sql.length() && Character.isWhitespace(sql.charAt(pos))) {
                pos++;
            }
            if (!sql.startsWith(parte, pos)) {
                return false;
            }
            pos += parte.length();
            // Each part must end at a non-identifier character, so limited or orderby are
            // rejected.
            if (pos < sql.length() && (Character.isLetterOrDigit(sql.charAt(pos)) || sql.charAt(pos) == '_')) {
                return false;
            }
        }
        return true;
    }
}
