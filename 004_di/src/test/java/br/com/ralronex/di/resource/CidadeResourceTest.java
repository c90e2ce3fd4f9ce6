/*
 * Drives the Cidade endpoints end to end: paged and filtered listing, get, put, JSON Patch, model
 * description, PDF report and delete. It also covers the copies kept in four legacy schemas, the
 * revision history, single-field validation, and the similarity search with duplicate marking.
 * Each test takes a UF by its own sigla through the inherited uf helper and creates cidades
 * through novaCidade. Results are checked over HTTP, or through JdbcTemplate for the legacy
 * tables.
 */
package br.com.ralronex.di.resource;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The generic CRUD chain (AbstractController over CrudResource), its history and field validation,
 * the similarity search, and the replication of a Cidade into the legacy systems.
 */
class CidadeResourceTest extends EnderecoProgramTest {

	/**
	 * Legacy tables that each keep a copy of a cidade, matched to the program's id by their
	 * idunico column.
	 */
	private static final List<String> LEGACY_TABLES = List.of("aise.cidade", "apice.cidade", "siscop.cidade", "protocolo.cidade");

	@Autowired
	private JdbcTemplate jdbcTemplate;

	/**
	 * Posts a cidade under the given UF reference; post fails the test unless the answer is 200.
	 */
	private Map<String, Object> novaCidade(Map<String, Object> uf, String descricao) {
		return post("/rest/cidades", Map.of("descricao", descricao, "uf", uf));
	}

	@Test
	void listsGetsCreatesUpdatesPatchesDeletesDescribesAndReportsCidades() {
		Map<String, Object> uf = uf("X1");
		Object ufId = uf.get("id");
		Object id = novaCidade(uf, "ALFA G3").get("id");
		novaCidade(uf, "BETA G3");

		// With size 1 and sort by descricao, the first page holds ALFA, and the two cidades of
		// this UF make two pages.
		assertThat(get("/rest/cidades?search=uf.id==" + ufId + "&page=0&size=1&sort=descricao").getBody())
				.contains("\"descricao\":\"ALFA G3\"", "\"totalElements\":2", "\"totalPages\":2");
		// The conditions are joined with and, and the trailing asterisk matches BETA G3 by prefix.
		assertThat(get("/rest/cidades?search=uf.id==" + ufId + " and descricao==BETA*").getBody())
				.contains("\"descricao\":\"BETA G3\"", "\"totalElements\":1");

		// A mutable copy of the full body, so the PUT sends every field with only descricao
		// changed.
		Map<String, Object> cidade = new HashMap<>(call(HttpMethod.GET, "/rest/cidades/" + id, null, Map.class).getBody());
		cidade.put("descricao", "ALFA G3 PUT");
		assertThat(call(HttpMethod.PUT, "/rest/cidades/" + id, cidade, Map.class).getBody()).containsEntry("descricao", "ALFA G3 PUT");

		HttpHeaders patchHeaders = headers();
		// A JSON Patch list needs this media type; replacing only codigoIbge leaves the descricao
		// set by the earlier PUT in place.
		patchHeaders.setContentType(MediaType.valueOf("application/json-patch+json"));
		ResponseEntity<Map> patched = rest.exchange("/rest/cidades/" + id, HttpMethod.PATCH,
				new HttpEntity<>(List.of(Map.of("op", "replace", "path", "/codigoIbge", "value", 4106902)), patchHeaders), Map.class);
		assertThat(patched.getBody()).containsEntry("descricao", "ALFA G3 PUT").containsEntry("codigoIbge", 4106902);

		// The model for path uf names the field UF and gives uf.sigla as its display path.
		assertThat(get("/rest/cidades/model?path=uf").getBody()).contains("\"name\":\"UF\"", "\"path\":\"uf.sigla\"");
		ResponseEntity<byte[]> report = call(HttpMethod.GET, "/rest/cidades/report?fields=descricao,uf.sigla&search=uf.id==" + ufId,
				null, byte[].class);
		assertThat(report.getStatusCode()).isEqualTo(HttpStatus.OK);
		assertThat(report.getHeaders().getContentType().isCompatibleWith(MediaType.APPLICATION_PDF)).isTrue();
		// The first five bytes are the PDF header, which tells a real report apart from an error
		// body.
		assertThat(new String(report.getBody(), 0, 5)).isEqualTo("%PDF-");

		assertThat(call(HttpMethod.DELETE, "/rest/cidades/" + id, null, String.class).getStatusCode()).isEqualTo(HttpStatus.OK);
		// Once deleted, the id answers 404 to both GET and PUT.
		assertThat(get("/rest/cidades/" + id).getStatusCode()).isEqualTo(HttpStatus.NOT_FOUND);
		assertThat(call(HttpMethod.PUT, "/rest/cidades/" + id, cidade, String.class).getStatusCode()).isEqualTo(HttpStatus.NOT_FOUND);
	}

	@Test
	void aSavedCidadeIsWrittenToEveryLegacySystemAndRemovedWithIt() {
		Map<String, Object> cidade = new HashMap<>(novaCidade(uf("X2"), "REPLICADA G3"));
		Object id = cidade.get("id");
		for (String table : LEGACY_TABLES) {
			assertThat(jdbcTemplate.queryForObject("select descricao from " + table + " where idunico = ?", String.class, id))
					.as(table).isEqualTo("REPLICADA G3");
		}

		cidade.put("descricao", "REPLICADA G3 ALTERADA");
		// The PUT must rewrite descricao in every legacy copy, not only in the program's own
		// table.
		call(HttpMethod.PUT, "/rest/cidades/" + id, cidade, Map.class);
		for (String table : LEGACY_TABLES) {
			assertThat(jdbcTemplate.queryForObject("select descricao from " + table + " where idunico = ?", String.class, id))
					.as(table).isEqualTo("REPLICADA G3 ALTERADA");
		}

		call(HttpMethod.DELETE, "/rest/cidades/" + id, null, String.class);
		for (String table : LEGACY_TABLES) {
			// After the delete, no legacy table keeps a row with this idunico.
			assertThat(jdbcTemplate.queryForObject("select count(*) from " + table + " where idunico = ?", Integer.class, id))
					.as(table).isZero();
		}
	}

	@Test
	void keepsTheHistoryOfACidadeWithItsRelationsAndValidatesOneField() {
		Map<String, Object> uf = uf("X3");
		Map<String, Object> cidade = new HashMap<>(novaCidade(uf, "HISTORICO G3"));
		Object id = cidade.get("id");
		cidade.put("descricao", "HISTORICO G3 ALTERADO");
		call(HttpMethod.PUT, "/rest/cidades/" + id, cidade, Map.class);

		// One revision per change, in order: the creation (ADD), then the PUT (MOD).
		ResponseEntity<List> revisions = call(HttpMethod.GET, "/rest/cidades/revisions/" + id, null, List.class);
		assertThat(revisions.getStatusCode()).isEqualTo(HttpStatus.OK);
		assertThat(revisions.getBody()).extracting(r -> ((Map) r).get("type")).containsExactly("ADD", "MOD");
		Map<String, Object> last = (Map<String, Object>) ((Map) revisions.getBody().get(1)).get("entity");
		assertThat(last).containsEntry("descricao", "HISTORICO G3 ALTERADO");
		// The revision's entity embeds its uf with a nested pais, not just an id.
		assertThat((Map<String, Object>) last.get("uf")).containsEntry("sigla", "X3").containsKey("pais");

		assertThat(get("/rest/cidades/revisions/uf/" + uf.get("id")).getBody()).contains("\"type\":\"ADD\"", "\"sigla\":\"X3\"");
		// The uf relation has its own history path, while an unknown relation name is answered
		// with 400.
		assertThat(get("/rest/cidades/revisions/naoExiste/" + id).getStatusCode()).isEqualTo(HttpStatus.BAD_REQUEST);

		call(HttpMethod.DELETE, "/rest/cidades/" + id, null, String.class);
		// Deleted cidades are listed with type DEL. The comma after the id keeps a longer id that
		// starts with the same digits from matching.
		assertThat(get("/rest/cidades/revisions/delete").getBody()).contains("\"id\":" + id + ",", "\"type\":\"DEL\"");

		Map<String, Object> root = Map.of("descricao", "X", "uf", Map.of("id", uf.get("id")));
		// validate/uf checks only the child uf against the root. A two-letter sigla passes, while
		// LONGA is refused with the field path sigla in the body.
		assertThat(call(HttpMethod.POST, "/rest/cidades/validate/uf", Map.of("root", root, "child", Map.of("sigla", "X3")), String.class)
				.getStatusCode()).isEqualTo(HttpStatus.OK);
		ResponseEntity<String> invalid = call(HttpMethod.POST, "/rest/cidades/validate/uf",
				Map.of("root", root, "child", Map.of("sigla", "LONGA")), String.class);
		assertThat(invalid.getStatusCode()).isEqualTo(HttpStatus.BAD_REQUEST);
		assertThat(invalid.getBody()).contains("\"path\":\"sigla\"");
	}

	@Test
	void findsSimilarCidadesOfTheSameUfAndHidesThemWhileMarkedAsDuplicates() {
		Map<String, Object> uf = uf("X4");
		Object principal = novaCidade(uf, "MARINGA G3").get("id");
		// The accented spelling must count as similar to the plain one at degree 0.6, while OUTRA
		// G3 must not match the search mar.
		Object parecida = novaCidade(uf, "MARINGÁ G3").get("id");
		novaCidade(uf, "OUTRA G3");
		// A bairro linked to the principal gives it one linked record, so somenteComVinculo=true
		// still lists the pair and reports quantidadeBairros 1.
		post("/rest/bairros", Map.of("descricao", "CENTRO G3", "cidade", Map.of("id", principal)));

		String url = "/rest/cidades/com-similaridades?search=mar&similarityDegree=0.6&somenteComVinculo=%s&page=0&size=10";
		assertThat(get(String.format(url, "true")).getBody()).contains("\"id\":" + principal + ",", "\"id\":" + parecida + ",",
				"\"quantidadeBairros\":1").doesNotContain("OUTRA G3");

		// Marking the pair as duplicates hides both from the search.
		call(HttpMethod.POST, "/rest/duplicacoes", List.of(Map.of("tabela", "cidade", "chavePrincipal", principal, "chaveInativa", parecida)),
				Void.class);
		assertThat(get(String.format(url, "false")).getBody()).doesNotContain("MARINGA G3", "MARINGÁ G3");

		// Removing the mark by its principal key brings both cidades back.
		call(HttpMethod.DELETE, "/rest/duplicacoes/removeWithChavePrincipal/cidade/" + principal, null, Void.class);
		assertThat(get(String.format(url, "false")).getBody()).contains("MARINGA G3", "MARINGÁ G3");
	}
}
