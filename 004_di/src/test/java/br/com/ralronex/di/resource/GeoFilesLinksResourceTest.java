package br.com.ralronex.di.resource;

import static org.assertj.core.api.Assertions.assertThat;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

/**
 * Outside the cloud no Keycloak user is logged in, so the access log that every answer writes
 * refuses the request (403) once the links are built; the cloud path (geo integration token) is
 * not reachable here.
 */
class GeoFilesLinksResourceTest extends StandInProgramTest {

	@Test
	void linksOfGeneratedFilesNeedTheLoggedKeycloakUserForTheAccessLog() {
		String finalidade = "CADASTRO_" + unico().toUpperCase();
		armazenar("lotes.csv", "ASYNC_GENERATED", "geo/" + finalidade + "/2024", "a;b".getBytes(StandardCharsets.UTF_8));

		ResponseEntity<String> links = tenantCall(HttpMethod.GET, "/rest/geofileslinksdownload/links-files?finalidade=" + finalidade, null,
				String.class);

		assertThat(links.getStatusCode()).isEqualTo(HttpStatus.FORBIDDEN);
	}
}
