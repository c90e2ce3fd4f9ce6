/*
 * Drives the query endpoints over HTTP through the client inherited from ProgramTest. It saves a
 * JDBC query and reads it back through the datasource endpoint, and it runs unsaved queries
 * through executar with filters and paging. It also checks that failures come back as an errors
 * list and that an API query maps fields out of a JSON answer. Every JDBC body is built by jdbc().
 * Every successful run is unwrapped by result(), which fails the test on a non-200 status or on
 * any reported error before it returns the inner result map.
 */
package br.com.ralronex.di.resource;

import static org.assertj.core.api.Assertions.assertThat;

import br.com.ralronex.di.support.ProgramTest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

class QueryResourceTest extends ProgramTest {

	/**
	 * An inline VALUES table of three rows ordered by id, so no table has to exist. With
	 * page=1&size=1 the second row, BRUNO, is the one expected.
	 */
	private static final String SQL = "select v.id, v.nome from (values (1, 'ANA'), (2, 'BRUNO'), (3, 'CARLA')) v(id, nome) order by v.id";

	@Test
	void aSavedJdbcQueryGetsItsFieldsAndRunsThroughTheDataSource() {
		// The query is posted with an empty fields list, yet the response is expected to list id
		// and nome, so the server derives the fields from the SQL's columns.
		ResponseEntity<Map> saved = call(HttpMethod.POST, "/api/query", jdbc(SQL, List.of()), Map.class);

		assertThat(saved.getStatusCode()).isEqualTo(HttpStatus.OK);
		assertThat((List<Map<String, Object>>) saved.getBody().get("fields")).extracting(f -> f.get("name")).containsExactly("id", "nome");
		// The saved id is reused on the datasource consultar path. The raw JSON is searched: a
		// cell shows up under a "value" key, and totalElements counts all three rows.
		ResponseEntity<String> rows = get("/api/datasource/consultar/" + saved.getBody().get("id") + "?page=0&size=10");
		assertThat(rows.getStatusCode()).isEqualTo(HttpStatus.OK);
		assertThat(rows.getBody()).contains("\"value\":\"BRUNO\"").contains("\"totalElements\":3");
	}

	@Test
	void executeAddsSelectedFiltersAndPagesOverTheWholeResult() {
		// This is a selected EQUAL filter on field nome of alias v with value "ar". Of ANA, BRUNO
		// and CARLA only CARLA contains "ar", and it is the one row expected.
		Map<String, Object> nome = Map.of("typeValue", "JDBC", "name", "nome", "value", "ar", "selected", true, "operator", "EQUAL",
				"field", Map.of("name", "nome", "alias", "v", "type", Map.of("value", "TEXTO")));

		// The map is copied into a HashMap because the Map.of result is immutable and putAll on it
		// would throw.
		Map<String, Object> depois = new HashMap<>(nome);
		// The filter becomes GREATER_THAN "bruno". CARLA is the only expected row, and it sorts
		// after "bruno" only when case is ignored, because uppercase letters sort before lowercase
		// ones.
		depois.putAll(Map.of("value", "bruno", "operator", "GREATER_THAN"));

		Map<String, Object> filtered = result(call(HttpMethod.POST, "/api/query/executar", jdbc(SQL, List.of(nome)), Map.class));
		Map<String, Object> ordered = result(call(HttpMethod.POST, "/api/query/executar", jdbc(SQL, List.of(depois)), Map.class));
		// Paging is zero-based: page 1 of size 1 skips ANA and returns BRUNO, while totalElements
		// still counts the whole result of 3.
		Map<String, Object> page = result(call(HttpMethod.POST, "/api/query/executar?page=1&size=1", jdbc(SQL, List.of()), Map.class));

		assertThat((List<Map<String, Object>>) filtered.get("content")).extracting(r -> r.get("nome")).containsExactly("CARLA");
		assertThat((List<Map<String, Object>>) ordered.get("content")).extracting(r -> r.get("nome")).containsExactly("CARLA");
		assertThat((List<Map<String, Object>>) page.get("content")).extracting(r -> r.get("nome")).containsExactly("BRUNO");
		assertThat(page.get("totalElements")).isEqualTo(3);
	}

	@Test
	void failuresComeBackAsErrorsOfAnEmptyResult() {
		// A required NUMERICO filter named cid is sent with no value, while the SQL binds :cid.
		Map<String, Object> obrigatorio = Map.of("typeValue", "JDBC", "name", "cid", "required", true, "dataType", Map.of("value", "NUMERICO"));
		// This API query targets port 1 on localhost, where no answer is expected, so the errors
		// list must be non-empty.
		Map<String, Object> api = Map.of("typeValue", "API", "name", "fora", "type", Map.of("value", "API"), "path", "http://localhost:1/nada",
				"method", "GET", "fields", List.of(), "filters", List.of());

		ResponseEntity<Map> semFiltro = call(HttpMethod.POST, "/api/query/executar", jdbc("select 1 where 1 = :cid", List.of(obrigatorio)), Map.class);
		ResponseEntity<Map> semHost = call(HttpMethod.POST, "/api/query/executar", api, Map.class);

		// A failed run still answers 200; the failure travels only in the body's errors list.
		assertThat(semFiltro.getStatusCode()).isEqualTo(HttpStatus.OK);
		assertThat((List<String>) semFiltro.getBody().get("errors")).anyMatch(e -> e.contains("O filtro cid é obrigatório"));
		assertThat((List<String>) semHost.getBody().get("errors")).isNotEmpty();
		// When field generation gets SQL that cannot run, it answers an empty list rather than an
		// error status.
		assertThat(call(HttpMethod.POST, "/api/query/gerar-campos", jdbc("select from nada", List.of()), List.class).getBody()).isEmpty();
	}

	@Test
	void anApiQueryReadsTheFieldsOfTheJsonAnswer() {
		// The API query points back at this program's own params endpoint, under the rest client's
		// root URI.
		String params = rest.getRootUri() + "/rest/app/params";
		Map<String, Object> api = Map.of("typeValue", "API", "name", "params", "type", Map.of("value", "API"), "path", params, "method", "GET",
				"fields", List.of(Map.of("name", "ldapEnabled", "alias", "", "caption", "LDAP", "mapProperty", "ldapEnabled", "type", Map.of("value", "TEXTO"))),
				"filters", List.of());

		Map<String, Object> result = result(call(HttpMethod.POST, "/api/query/executar", api, Map.class));

		// The mapped value comes back as the string "false", taken from the JSON answer by
		// mapProperty ldapEnabled.
		assertThat((List<Map<String, Object>>) result.get("content")).containsExactly(Map.of("ldapEnabled", "false"));
		// Both replaceFirst calls strip the scheme and the path, leaving host:port. A reachable
		// host answers 200, and port 1 answers 204 with no content.
		assertThat(get("/api/query/testar/" + params.replaceFirst("^http://", "").replaceFirst("/.*$", "")).getStatusCode()).isEqualTo(HttpStatus.OK);
		assertThat(get("/api/query/testar/localhost:1").getStatusCode()).isEqualTo(HttpStatus.NO_CONTENT);
	}

	/**
	 * The name carries System.nanoTime(), so each call gets a different query name.
	 */
	private static Map<String, Object> jdbc(String sql, List<Map<String, Object>> filters) {
		return Map.of("typeValue", "JDBC", "name", "consulta " + System.nanoTime(), "type", Map.of("value", "JDBC"), "sql", sql,
				"fields", List.of(), "filters", filters);
	}

	private static Map<String, Object> result(ResponseEntity<Map> response) {
		assertThat(response.getStatusCode()).isEqualTo(HttpStatus.OK);
		assertThat((List<?>) response.getBody().get("errors")).isEmpty();
		return (Map<String, Object>) response.getBody().get("result");
	}
}
