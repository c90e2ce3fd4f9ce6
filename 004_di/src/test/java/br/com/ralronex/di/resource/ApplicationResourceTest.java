/*
 * Checks that /rest/app/params answers without credentials and has every integration flag off, and
 * that /rest/app/whoami returns the logged user (root, id 0, ROLE_ADMIN) without its password.
 */
package br.com.ralronex.di.resource;

import static org.assertj.core.api.Assertions.assertThat;

import br.com.ralronex.di.support.ProgramTest;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

class ApplicationResourceTest extends ProgramTest {

	@Test
	void paramsArePublicAndWhoamiAnswersTheLoggedUser() {
		// rest.getForEntity sends none of the credentials that get(...) adds, so this proves
		// params is public.
		ResponseEntity<Map> params = rest.getForEntity("/rest/app/params", Map.class);
		assertThat(params.getStatusCode()).isEqualTo(HttpStatus.OK);
		assertThat(params.getBody()).containsEntry("ldapEnabled", false).containsEntry("isCloud", false)
				.containsEntry("isIntegradoReceitaFederal", false);

		ResponseEntity<String> whoami = get("/rest/app/whoami");
		assertThat(whoami.getStatusCode()).isEqualTo(HttpStatus.OK);
		assertThat(whoami.getBody()).contains("\"username\":\"root\"", "\"userId\":0", "ROLE_ADMIN").doesNotContain("password");
		// The same whoami call without credentials must get 401.
		assertThat(rest.getForEntity("/rest/app/whoami", String.class).getStatusCode()).isEqualTo(HttpStatus.UNAUTHORIZED);
	}
}
