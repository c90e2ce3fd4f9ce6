/*
 * Fetches the root path with the shared RestTemplate, without login headers, and checks that it
 * returns an HTML page containing the application's title.
 */
package br.com.ralronex.di.resource;

import static org.assertj.core.api.Assertions.assertThat;

import br.com.ralronex.di.support.ProgramTest;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;

class HomeResourceTest extends ProgramTest {

	@Test
	void homePageIsServedWithoutLogin() {
		ResponseEntity<String> home = rest.getForEntity("/", String.class);

		assertThat(home.getStatusCode()).isEqualTo(HttpStatus.OK);
		// isCompatibleWith also accepts a content type that carries a charset parameter.
		assertThat(home.getHeaders().getContentType().isCompatibleWith(MediaType.TEXT_HTML)).isTrue();
		assertThat(home.getBody()).contains("Cadastro Único");
	}
}
