package br.com.ralronex.di.resource;

import java.util.List;
import java.util.Map;

import org.springframework.http.HttpMethod;

/**
 * Addresses: the legacy systems key a UF by its sigla, so a test's UF is found by sigla or
 * created once.
 */
abstract class EnderecoProgramTest extends EntidadeProgramTest {

	protected Map<String, Object> uf(String sigla) {
		List<Map<String, Object>> ufs = (List<Map<String, Object>>) call(HttpMethod.GET, "/rest/ufs?search=sigla==" + sigla, null, Map.class)
				.getBody().get("content");
		if (!ufs.isEmpty()) {
			return Map.of("id", ufs.get(0).get("id"));
		}
		Map<String, Object> pais = post("/rest/paises", Map.of("descricao", "PAIS " + sigla + " " + System.nanoTime()));
		return Map.of("id", post("/rest/ufs", Map.of("sigla", sigla, "descricao", "UF " + sigla, "pais", pais)).get("id"));
	}
}
