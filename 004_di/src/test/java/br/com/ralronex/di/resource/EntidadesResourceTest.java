/*
 * Tests entidades against the program and the aise, apice, siscop and protocolo schemas. A
 * principal entidade is copied to each schema and served on the public endpoints. Only one
 * principal may exist, and an update keeps the principal flag while hiding the certificate
 * password. A console link resolves by UUID. Tests that set a principal clear the flag again in a
 * finally block, so the next test can set its own.
 */
package br.com.ralronex.di.resource;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;

class EntidadesResourceTest extends EntidadeProgramTest {

	/** A 2x2 RGB PNG. */
	private static final String BRASAO_PNG = "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEElEQVR4nGP4z8AARAwQCgAf7gP9i18U1AAAAABJRU5ErkJggg==";

	/**
	 * Schemas that each hold an entidade table with an idunico column for the program's id.
	 */
	private static final List<String> LEGADOS = List.of("aise", "apice", "siscop", "protocolo");

	@Autowired
	private JdbcTemplate jdbcTemplate;

	@Test
	void thePrincipalEntidadeIsReplicatedAndServedOnThePublicEndpoints() {
		Map<String, Object> entidade = novaEntidade(Map.of("entidadePrincipal", true, "brasao", BRASAO_PNG));
		try {
			assertThat(entidade).containsEntry("entidadePrincipal", true);
			// Exactly one copy per schema.
			LEGADOS.forEach(schema -> assertThat(replicas(schema, entidade)).as(schema).isEqualTo(1));

			// Fetched with rest directly rather than through call; the tenantId request below
			// checks only that the answer is not 401.
			ResponseEntity<Map> principal = rest.getForEntity("/rest/entidades/principal/entidade", Map.class);
			assertThat(principal.getStatusCode()).isEqualTo(HttpStatus.OK);
			assertThat(principal.getBody()).containsEntry("id", entidade.get("id"));
			ResponseEntity<byte[]> brasao = rest.getForEntity("/rest/entidades/principal/brasao", byte[].class);
			// The brasao was uploaded as PNG but is served as JPEG, and its body starts with the
			// JPEG marker bytes FF D8.
			assertThat(brasao.getHeaders().getContentType()).isEqualTo(MediaType.IMAGE_JPEG);
			assertThat(brasao.getBody()).startsWith((byte) 0xFF, (byte) 0xD8);
			assertThat(rest.getForEntity("/rest/entidades/tenantId", String.class).getStatusCode()).isNotEqualTo(HttpStatus.UNAUTHORIZED);
			// usa-tributos answers false for the logged-in entidade.
			assertThat(call(HttpMethod.GET, "/rest/entidades/entidade-logada/usa-tributos", null, Boolean.class).getBody()).isFalse();
		} finally {
			// Clearing the flag even when an assertion fails lets later tests create their own
			// principal.
			put(entidade, Map.of("entidadePrincipal", false));
		}
	}

	@Test
	void onlyOnePrincipalIsAllowedAndAnUpdateKeepsTheFlagAndTheUnshownCertificatePassword() {
		Map<String, Object> primeira = novaEntidade(Map.of("entidadePrincipal", true, "certificado", Map.of("nome", "prefeitura", "senha", "Cert!123")));
		try {
			Map<String, Object> segunda = new HashMap<>(novaEntidade(Map.of()));
			segunda.put("entidadePrincipal", true);
			// While the first entidade is principal, making a second one principal is refused with
			// 400 and this message.
			ResponseEntity<Map> recusada = call(HttpMethod.PUT, "/rest/entidades/" + segunda.get("id"), segunda, Map.class);
			assertThat(recusada.getStatusCode()).isEqualTo(HttpStatus.BAD_REQUEST);
			assertThat((String) recusada.getBody().get("message")).contains("Não é permitido mais de uma entidade principal");

			// Going through put sends the full stored body back, so entidadePrincipal survives and
			// the new telefone reaches aise.entidade.
			ResponseEntity<Map> alterada = put(primeira, Map.of("telefone", "4535001000"));
			assertThat(alterada.getBody()).containsEntry("entidadePrincipal", true);
			assertThat(jdbcTemplate.queryForObject("select telefone from aise.entidade where idunico = ?", String.class, primeira.get("id")))
					.isEqualTo("4535001000");
			// The answer shows the certificate name but not senha. unico.entidade still holds the
			// password given at creation, so a body without it does not erase it.
			assertThat((Map<String, Object>) alterada.getBody().get("certificado")).containsEntry("nome", "prefeitura").doesNotContainKey("senha");
			assertThat(jdbcTemplate.queryForObject("select senhacertificado from unico.entidade where id = ?", String.class, primeira.get("id")))
					.isEqualTo("Cert!123");
		} finally {
			put(primeira, Map.of("entidadePrincipal", false));
		}
	}

	@Test
	void deletingRemovesTheLegacyCopiesAndTheConsoleLinkFindsOnlyItsOwn() {
		// A random UUID as the console link, so that only this entidade can match it.
		UUID console = UUID.randomUUID();
		Map<String, Object> entidade = novaEntidade(Map.of("entidadeConsole", console.toString()));

		assertThat(call(HttpMethod.GET, "/rest/entidades/entidade-console/" + console, null, Map.class).getBody()).containsEntry("id", entidade.get("id"));
		// An unknown UUID answers 204, and a malformed one answers 400.
		assertThat(get("/rest/entidades/entidade-console/" + UUID.randomUUID()).getStatusCode()).isEqualTo(HttpStatus.NO_CONTENT);
		assertThat(get("/rest/entidades/entidade-console/nao-e-uuid").getStatusCode()).isEqualTo(HttpStatus.BAD_REQUEST);

		assertThat(call(HttpMethod.DELETE, "/rest/entidades/" + entidade.get("id"), null, String.class).getStatusCode().is2xxSuccessful()).isTrue();
		// After the delete, no schema keeps a copy.
		LEGADOS.forEach(schema -> assertThat(replicas(schema, entidade)).as(schema).isZero());
	}

	/**
	 * Reads the current entidade, overlays campos on it, PUTs the full body and requires a 200
	 * answer.
	 */
	private ResponseEntity<Map> put(Map<String, Object> entidade, Map<String, Object> campos) {
		Map<String, Object> body = new HashMap<>(call(HttpMethod.GET, "/rest/entidades/" + entidade.get("id"), null, Map.class).getBody());
		body.putAll(campos);
		ResponseEntity<Map> response = call(HttpMethod.PUT, "/rest/entidades/" + entidade.get("id"), body, Map.class);
		assertThat(response.getStatusCode()).isEqualTo(HttpStatus.OK);
		return response;
	}

	private Integer replicas(String schema, Map<String, Object> entidade) {
		// The table name is built from the schema string, so only the names in LEGADOS go here.
		return jdbcTemplate.queryForObject("select count(*) from " + schema + ".entidade where idunico = ?", Integer.class, entidade.get("id"));
	}
}
