/*
 * Integration tests for the extract-query endpoints, which run a native SQL or HQL statement sent
 * as JSON. They answer with hasError, errorMessage and a nodes list holding one map per row. A
 * failing statement comes back as an error in the body, while an empty sql is rejected with 400.
 */
package br.com.ralronex.prestacao.query.resource;

import static org.assertj.core.api.Assertions.assertThat;

import br.com.ralronex.di.support.ProgramTest;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

class QueryResourceTest extends ProgramTest {

	@Test
	void nativeAndHqlQueriesAnswerTheirRowsAsJsonNodes() {
		// nanoTime makes the description unique, so the in filter matches only the row created
		// here even when earlier runs left other countries.
		String pais = "PAIS CONSULTA " + System.nanoTime();
		call(HttpMethod.POST, "/rest/paises", Map.of("descricao", pais), Map.class);
		List<Map<String, Object>> params = List.of(Map.of("name", "d", "type", "String", "values", List.of(pais)));

		ResponseEntity<Map> nativa = call(HttpMethod.POST, "/api/extract-query/native",
				Map.of("sql", "select p.descricao from unico.pais p where p.descricao in (:d)", "params", params), Map.class);
		// The HQL aliases the column as descricao so its node has the same key as the native
		// result.
		ResponseEntity<Map> hql = call(HttpMethod.POST, "/api/extract-query/hql",
				Map.of("sql", "select p.descricao as descricao from Pais p where p.descricao in (:d)", "params", params), Map.class);

		assertThat(nativa.getStatusCode()).isEqualTo(HttpStatus.OK);
		assertThat(nativa.getBody()).containsEntry("hasError", false).containsEntry("nodes", List.of(Map.of("descricao", pais)));
		assertThat(hql.getBody()).containsEntry("hasError", false).containsEntry("nodes", List.of(Map.of("descricao", pais)));
	}

	@Test
	void maxResultLimitsAndAMissingParameterOrBadSqlIsReportedAsError() {
		// generate_series yields five rows, and maxResult 2 must cut the nodes to two.
		ResponseEntity<Map> limitada = call(HttpMethod.POST, "/api/extract-query/native",
				Map.of("sql", "select g from generate_series(1, 5) g", "maxResult", 2), Map.class);
		// No params are sent for :x, and the error message is expected to name the parameter as
		// (x).
		ResponseEntity<Map> semParametro = call(HttpMethod.POST, "/api/extract-query/native",
				Map.of("sql", "select g from generate_series(1, 5) g where g = :x"), Map.class);
		ResponseEntity<Map> invalida = call(HttpMethod.POST, "/api/extract-query/hql", Map.of("sql", "select x from NaoExiste x"), Map.class);

		assertThat((List<?>) limitada.getBody().get("nodes")).hasSize(2);
		assertThat(semParametro.getBody()).containsEntry("hasError", true);
		assertThat((String) semParametro.getBody().get("errorMessage")).contains("(x)");
		assertThat(invalida.getBody()).containsEntry("hasError", true);
		assertThat(call(HttpMethod.POST, "/api/extract-query/native", Map.of("sql", ""), Map.class).getStatusCode()).isEqualTo(HttpStatus.BAD_REQUEST);
	}
}
