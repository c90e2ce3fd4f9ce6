/*
 * Base class whose helpers build test data through the program's own endpoints. post sends a
 * request and fails the test unless the answer is 200. uf finds or creates the UF whose sigla
 * siglaUf gives. novaEntidade chains these to make an entidade with its full address. Subclasses
 * may override siglaUf to keep their data in another UF.
 */
package br.com.ralronex.di.resource;

import static org.assertj.core.api.Assertions.assertThat;

import br.com.ralronex.di.support.ProgramTest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

/**
 * Creates, through the program's endpoints, an Entidade with the address the legacy Protocolo
 * table requires (cidade, bairro, logradouro and their UF).
 */
public abstract class EntidadeProgramTest extends ProgramTest {

	protected Map<String, Object> novaEntidade(Map<String, Object> campos) {
		// One nanoTime suffix shared by every description keeps the cidade, tipo, bairro and
		// logradouro of one entidade together and apart from other runs.
		String sufixo = String.valueOf(System.nanoTime());
		Map<String, Object> cidade = post("/rest/cidades", Map.of("descricao", "CIDADE " + sufixo, "uf", Map.of("id", uf())));
		Map<String, Object> tipo = post("/rest/tipologradouros", Map.of("descricao", "TIPO " + sufixo));
		Map<String, Object> bairro = post("/rest/bairros", Map.of("descricao", "BAIRRO " + sufixo, "cidade", cidade));
		Map<String, Object> logradouro = post("/rest/logradouros", Map.of("descricao", "RUA " + sufixo, "cidade", cidade, "tipoLogradouro", tipo));
		// The CNPJ is the last 14 digits of nanoTime, zero-padded to 14; for example, 1234567
		// becomes 00000001234567.
		Map<String, Object> entidade = new HashMap<>(Map.of("nome", "ENTIDADE " + sufixo, "cnpj", String.format("%014d", System.nanoTime() % 100_000_000_000_000L),
				"cidade", cidade, "bairro", bairro, "logradouro", logradouro));
		// The caller's fields are applied last, so they add to or replace the defaults.
		entidade.putAll(campos);
		return post("/rest/entidades", entidade);
	}

	protected Map<String, Object> post(String path, Object body) {
		ResponseEntity<Map> response = call(HttpMethod.POST, path, body, Map.class);
		// Every creation helper relies on this check, so a failed POST stops the test here with
		// the path and the answer in the message.
		assertThat(response.getStatusCode()).as("POST %s: %s", path, response.getBody()).isEqualTo(HttpStatus.OK);
		return response.getBody();
	}

	/** The UF of the addresses; a profile that replicates into fewer legacy systems keeps its own. */
	protected String siglaUf() {
		return "Q4";
	}

	protected Object uf() {
		List<Map<String, Object>> ufs = (List<Map<String, Object>>) call(HttpMethod.GET, "/rest/ufs?search=sigla==" + siglaUf(), null, Map.class)
				.getBody().get("content");
		// Reuses the first UF with this sigla, so repeated runs and other tests share one UF
		// instead of posting the sigla again.
		if (!ufs.isEmpty()) {
			return ufs.get(0).get("id");
		}
		// A pais with a unique description is created only when the UF is missing.
		Map<String, Object> pais = post("/rest/paises", Map.of("descricao", "PAIS " + System.nanoTime()));
		return post("/rest/ufs", Map.of("sigla", siglaUf(), "descricao", "UF DE TESTE", "pais", pais)).get("id");
	}
}
