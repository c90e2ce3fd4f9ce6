/*
 * One case stores a generated file through the multipart storage endpoint using the gestor's
 * headers, then fetches its links with a Keycloak token for the geo integration client, downloads
 * the signed URL and reads the access log row from the database. A second case checks that each
 * integration token is refused outside the paths and tenant it is tied to.
 */
package br.com.ralronex.di.resource;

import static org.assertj.core.api.Assertions.assertThat;

import java.net.URI;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

/** Tokens of the integration clients: the geo files links (R24) and the filters that keep each token to its paths. */
class IntegracaoCloudTest extends CloudProgramTest {

	/**
	 * Keycloak user id expected in the access log row for the integracao-geo token.
	 */
	private static final String GEO_ID = "3c8d5e7f-2a4b-4c6d-9e8f-1a2b3c4d5e6f";
	private static final String LINKS = "/rest/geofileslinksdownload/links-files?finalidade=";

	@Autowired
	private JdbcTemplate jdbcTemplate;

	@Test
	void theGeoTokenGetsTheSignedLinksOfTheGeneratedFilesAndItsAccessIsLogged() {
		// nanoTime makes finalidade unique, so the links list holds only the file stored here.
		String finalidade = "CADASTRO_IMOBILIARIO_" + System.nanoTime();
		MultiValueMap<String, Object> partes = new LinkedMultiValueMap<>();
		HttpHeaders json = new HttpHeaders();
		json.setContentType(MediaType.APPLICATION_JSON);
		// The metadata part is sent as JSON, and its filePath places the file under the finalidade
		// folder that the links endpoint is asked about.
		partes.add("arquivo", new HttpEntity<>(Map.of("nome", "lotes.csv", "modulo", "OXY_UNICO", "filePath", "geo/" + finalidade + "/2024",
				"tipo", "ASYNC_GENERATED"), json));
		// A ByteArrayResource has no filename by default, and Spring's form writer sends a part as
		// a file only when it has one, hence the override.
		partes.add("file", new ByteArrayResource("a;b".getBytes()) {
			@Override
			public String getFilename() {
				return "lotes.csv";
			}
		});
		// headers() supplies the gestor's login headers; the content type is then switched to
		// multipart.
		HttpHeaders gestor = headers();
		gestor.setContentType(MediaType.MULTIPART_FORM_DATA);
		assertThat(rest.exchange("/rest/arquivos-storage", HttpMethod.POST, new HttpEntity<>(partes, gestor), Map.class).getStatusCode())
				.isEqualTo(HttpStatus.OK);

		// No tenant header is sent, so the call runs in the token's own tenant.
		List<Map<String, String>> links = as("integracao-geo", LINKS + finalidade, null, List.class).getBody();

		assertThat(links).singleElement().satisfies(link -> {
			assertThat(link).containsEntry("nome", "lotes.csv");
			assertThat(new RestTemplate().getForObject(URI.create(link.get("urlSigned")), String.class)).isEqualTo("a;b");
		});
		// Reads the newest access log row for the links endpoint, casting userid to text so it
		// compares with GEO_ID.
		assertThat(jdbcTemplate.queryForMap("select userid::text, httpstatus from unico.logacessoapigeo where endpoint like '%links-files' order by id desc limit 1"))
				.containsEntry("userid", GEO_ID).containsEntry("httpstatus", "200 OK");
	}

	@Test
	void integrationTokensAreRefusedOutsideTheirPathsAndTenant() {
		assertThat(as("integracao-geo", "/rest/bairros", null, String.class).getStatusCode()).isEqualTo(HttpStatus.FORBIDDEN);
		// A token for the unico tenant that asks for tenant outro is refused with a tenant
		// mismatch message.
		assertThat(as("integracao-geo", LINKS + "CADASTRO_IMOBILIARIO", "outro", String.class).getBody())
				.contains("O token tem acesso ao tenant unico mas está tentando acessar dados do tenant outro");
		assertThat(as("integracao-unico", "/rest/bairros", null, String.class).getBody()).contains("só tem permissão para acessar os recursos de integrações");
		// past the filter: no resource answers there
		assertThat(as("integracao-unico", "/api/integracoes/pessoas", null, String.class).getStatusCode()).isEqualTo(HttpStatus.NOT_FOUND);
	}

	/**
	 * Calls as an integration client: a fresh Keycloak token for the named user as bearer, plus
	 * X-Tenant-ID only when a tenant is given, and no other headers.
	 */
	private <T> ResponseEntity<T> as(String usuario, String path, String tenant, Class<T> type) {
		HttpHeaders headers = new HttpHeaders();
		headers.setBearerAuth(keycloakToken(usuario));
		if (tenant != null) {
			headers.set("X-Tenant-ID", tenant);
		}
		return rest.exchange(path, HttpMethod.GET, new HttpEntity<>(headers), type);
	}
}
