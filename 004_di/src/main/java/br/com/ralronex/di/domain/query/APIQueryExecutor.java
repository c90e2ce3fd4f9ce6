/*
 * Runs an API query by sending an HTTP request to the query's path, parsing the response body as
 * JSON with the injected ObjectMapper, and turning the result into a single page of records.
 * execute opens the connection through getConnection and hands the parsed tree to extractList.
 * extractList finds the node that holds the records, extractRecord builds one QueryResult per
 * non-ROOT field, and extractData walks dot-separated field names into nested objects.
 */
package br.com.ralronex.di.domain.query;

import br.com.ralronex.di.domain.enums.DataType;
import br.com.ralronex.di.domain.enums.Method;
import br.com.ralronex.di.exception.QueryExecutionException;
import br.com.ralronex.di.exception.RuntimeQueryExecutionException;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;

import org.apache.commons.lang.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Component;

@Component
@AllArgsConstructor
public class APIQueryExecutor implements QueryExecutor {

    private static final Logger LOGGER = LoggerFactory.getLogger(APIQueryExecutor.class);

    private final ObjectMapper mapper;

    @Override
    public Page<List<QueryResult>> execute(final AbstractQuery abstractQuery, final Pageable page) throws QueryExecutionException {
        // Passing a query of any other subtype fails here with ClassCastException.
        final APIQuery query = (APIQuery) abstractQuery;

        final String host = query.getPath();

        final HttpURLConnection connection = this.getConnection(host, query.getMethod());

        // getInputStream is what actually sends the request. Failures while connecting, reading or
        // parsing surface as the checked QueryExecutionException, while URL or connection-setup
        // failures come as the unchecked RuntimeQueryExecutionException from getConnection.
        try (final InputStream input = connection.getInputStream()) {
            final JsonNode json = mapper.readTree(input);

            return this.extractList(query, json);

        } catch (final IOException e) {
            LOGGER.error("Erro ao extrair JSON", e);
            throw new QueryExecutionException("Erro ao extrair JSON", e);
        }
    }

    @Override
    public List<QueryResult> generateFields(AbstractQuery abstractQuery) throws QueryExecutionException {
        return new ArrayList<>();
    }

    private Page<List<QueryResult>> extractList(final APIQuery query, final JsonNode json) {
        JsonNode curr = json;
        final List<List<QueryResult>> result = new ArrayList<>();
        final List<QueryField> fields = query.getFields();

        // If several fields are typed ROOT, findAny returns one of them. path yields a missing
        // node rather than null for an absent property, which the branch below relies on.
        final Optional<QueryField> root = fields.stream().filter(f -> f.getType().equals(DataType.ROOT)).findAny();

        if (root.isPresent()) {
            curr = json.path(root.get().getName());
        }

        // An array yields one record per element; a missing root yields no record; any other
        // node yields a single record.
        if (curr.isArray()) {
            for (final JsonNode node : curr) {
                result.add(this.extractRecord(query, node));
            }
        } else if (!curr.isMissingNode()) {
            result.add(this.extractRecord(query, curr));
        }

        // The whole list becomes one page, whose size and total both equal the record count.
        return new PageImpl<>(result);
    }

    private List<QueryResult> extractRecord(final APIQuery query, final JsonNode node) {
        final List<QueryResult> result = new ArrayList<>();
        // ROOT fields only locate the records and contribute no column of their own.
        final List<QueryField> fields = query.getFields()
                .stream()
                .filter(f -> !f.getType().equals(DataType.ROOT))
                .collect(Collectors.toList());

        for (final QueryField field : fields) {
            // The dot is escaped because split takes a regex; a name "a.b" becomes ["a","b"].
            final String[] props = field.getName().split("\\.");
            final String data = this.extractData(node, props);

            result.add(QueryResult.create(field, data));
        }

        return result;
    }

    /**
     * Recursive: each call drops the first name and steps one level down. Example: props ["a","b"]
     * on {"a":{"b":5}} descends into a with ["b"], then returns "5" via asText. If "a" is absent,
     * get gives null, the null is passed down, and the last level returns "". A JSON null value is
     * not Java null, so Jackson's asText gives "null" for it.
     */
    public String extractData(final JsonNode node, final String[] props) {
        final String curr = props[0];
        final boolean temSubpropriedade = props.length > 1;

        if (temSubpropriedade) {
            // a missing intermediate node is passed on as null and yields ""
            return extractData(Objects.isNull(node) ? null : node.get(curr), (String[]) ArrayUtils.remove(props, 0));
        } else {
            if (Objects.isNull(node) || Objects.isNull(node.get(curr))) {
                return "";
            } else {
                return node.get(curr).asText();
            }
        }
    }

    public HttpURLConnection getConnection(final String host, final Method method) {
        try {
            // openConnection does not contact the server yet; that happens when execute reads the
            // input stream.
            final URL url = new URL(host);
            final HttpURLConnection con = (HttpURLConnection) url.openConnection();

            // The enum constant's name is used as the HTTP verb. A name HttpURLConnection rejects
            // raises ProtocolException, an IOException, which lands in the catch below.
            con.setRequestMethod(method.name());

            return con;
        } catch (final IOException e) {
            APIQueryExecutor.LOGGER.error("Erro ao criar conexão", e);
            throw new RuntimeQueryExecutionException("Erro ao criar conexão", e);
        }
    }
}
