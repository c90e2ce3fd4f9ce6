/*
 * Covers the duplicate workflow for addresses. Marks posted to /rest/duplicacoes are listed as
 * A_PROCESSAR, a POST per table starts the merge in the background, and the test polls the
 * executado list until its pair appears. Merging cidades leaves the duplicate inactive and the
 * principal active. Merging bairros also moves a pessoa's address from the inactive bairro to the
 * principal one. A table with nothing marked is refused with 404.
 */
package br.com.ralronex.di.resource;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;

/**
 * Marking duplicated addresses and merging them in the background.
 */
class DuplicacaoResourceTest extends EnderecoProgramTest {

	@Test
	void mergesMarkedCidadesInTheBackgroundAndInactivatesTheDuplicate() throws InterruptedException {
		Map<String, Object> uf = uf("X5");
		Object principal = post("/rest/cidades", Map.of("descricao", "PRINCIPAL DUP", "uf", uf)).get("id");
		Object inativa = post("/rest/cidades", Map.of("descricao", "PRINCIPAU DUP", "uf", uf)).get("id");

		// The mark is answered with 201 and stays in the not_executado list until a merge runs.
		assertThat(call(HttpMethod.POST, "/rest/duplicacoes",
				List.of(Map.of("tabela", "cidade", "chavePrincipal", principal, "chaveInativa", inativa)), Void.class).getStatusCode())
				.isEqualTo(HttpStatus.CREATED);
		assertThat(get("/rest/duplicacoes/cidades/not_executado").getBody())
				.contains("\"chaveInativa\":" + inativa + ",\"chavePrincipal\":" + principal + ",", "\"status\":\"A_PROCESSAR\"");

		// The 201 only acknowledges the start, and the merge runs afterwards, hence the wait
		// below.
		assertThat(call(HttpMethod.POST, "/rest/duplicacoes/cidades", null, Void.class).getStatusCode()).isEqualTo(HttpStatus.CREATED);
		String executado = "";
		// Polls up to 50 times at 200 ms, about ten seconds, stopping once the principal appears.
		// If it never appears, the assertion below fails with the last body.
		for (int i = 0; i < 50 && !executado.contains("\"chavePrincipal\":" + principal + ","); i++) {
			Thread.sleep(200);
			executado = get("/rest/duplicacoes/cidades/executado").getBody();
		}
		assertThat(executado).contains("\"chaveInativa\":" + inativa + ",\"chavePrincipal\":" + principal + ",", "\"status\":\"PROCESSADO\"");
		// The duplicate is kept but marked inactive, while the principal stays active.
		assertThat(call(HttpMethod.GET, "/rest/cidades/" + inativa, null, Map.class).getBody()).containsEntry("inativo", true);
		assertThat(call(HttpMethod.GET, "/rest/cidades/" + principal, null, Map.class).getBody()).containsEntry("inativo", false);
	}

	@Test
	void mergesMarkedBairrosAndMovesThePessoaAddressesToTheMainOne() throws InterruptedException {
		Map<String, Object> cidade = Map.of("id", post("/rest/cidades", Map.of("descricao", "CIDADE BAIRROS DUP", "uf", uf("X5"))).get("id"));
		Object principal = post("/rest/bairros", Map.of("descricao", "VILA DUP", "cidade", cidade)).get("id");
		Object inativo = post("/rest/bairros", Map.of("descricao", "VILLA DUP", "cidade", cidade)).get("id");
		Object tipo = post("/rest/tipologradouros", Map.of("descricao", "TIPO DUP " + System.nanoTime())).get("id");
		Object logradouro = post("/rest/logradouros", Map.of("descricao", "RUA DUP", "cidade", cidade, "tipoLogradouro", Map.of("id", tipo))).get("id");
		// The pessoa's only address points at the bairro that the merge will make inactive.
		Map<String, Object> endereco = Map.of("cidade", cidade, "bairro", Map.of("id", inativo), "logradouro", Map.of("id", logradouro), "numero", "10");
		Object pessoa = post("/rest/pessoas", Map.of("nome", "ANA DUPLICADA", "cnpjCpf", newCpf(),
				"enderecos", List.of(Map.of("principal", true, "endereco", endereco)))).get("id");

		call(HttpMethod.POST, "/rest/duplicacoes", List.of(Map.of("tabela", "bairro", "chavePrincipal", principal, "chaveInativa", inativo)), Void.class);
		assertThat(call(HttpMethod.POST, "/rest/duplicacoes/bairros", null, Void.class).getStatusCode()).isEqualTo(HttpStatus.CREATED);
		String executado = "";
		for (int i = 0; i < 50 && !executado.contains("\"chavePrincipal\":" + principal + ","); i++) {
			Thread.sleep(200);
			executado = get("/rest/duplicacoes/bairros/executado").getBody();
		}
		assertThat(executado).contains("\"chaveInativa\":" + inativo + ",\"chavePrincipal\":" + principal + ",");
		assertThat(call(HttpMethod.GET, "/rest/bairros/" + inativo, null, Map.class).getBody()).containsEntry("inativo", true);
		// After the merge, the pessoa's address names the principal bairro.
		assertThat(get("/rest/pessoas/" + pessoa).getBody()).contains("\"bairro\":{\"id\":" + principal + ",");
	}

	@Test
	void refusesToMergeWhenNothingIsMarked() {
		// No logradouro is pending, so the merge request below has nothing to work on.
		assertThat(get("/rest/duplicacoes/logradouros/not_executado").getBody()).isEqualTo("[]");
		assertThat(call(HttpMethod.POST, "/rest/duplicacoes/logradouros", null, String.class).getStatusCode())
				.isEqualTo(HttpStatus.NOT_FOUND);
	}
}
