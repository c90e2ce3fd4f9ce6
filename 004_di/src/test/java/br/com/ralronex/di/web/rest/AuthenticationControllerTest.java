/*
 * Integration tests for login and token use against the running application, built on the shared
 * ProgramTest helpers. JdbcTemplate reads the usuario table directly to check what each login
 * leaves behind. The tests cover a root login whose bearer token opens protected paths, the
 * failed-attempt counter, a password encoded through the token-acesso endpoint, and a corporate
 * account that is created on its first login.
 */
package br.com.ralronex.di.web.rest;

import static org.assertj.core.api.Assertions.assertThat;

import br.com.ralronex.di.support.ProgramTest;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;

class AuthenticationControllerTest extends ProgramTest {

	@Autowired
	private JdbcTemplate jdbcTemplate;

	@Test
	void rootLogsInWithTheWrittenPasswordAndReadsWithTheToken() {
		// The login answer is expected to carry the token in an Authorization header with the
		// Bearer prefix. The later get calls are expected to succeed, while the same path fetched
		// through the plain rest template is refused with 401.
		ResponseEntity<Map> login = authenticate("root", rootPassword());

		assertThat(login.getStatusCode()).isEqualTo(HttpStatus.OK);
		assertThat(login.getHeaders().getFirst("Authorization")).startsWith("Bearer ");
		assertThat(get("/rest/usuarios/me").getBody()).contains("\"usuario\":\"root\"");
		assertThat(get("/rest/paises").getStatusCode()).isEqualTo(HttpStatus.OK);
		assertThat(rest.getForEntity("/rest/paises", String.class).getStatusCode()).isEqualTo(HttpStatus.UNAUTHORIZED);
	}

	@Test
	void wrongPasswordIsRefusedAndCountedThenClearedByAGoodLogin() {
		assertThat(authenticate("root", "wrong").getStatusCode()).isEqualTo(HttpStatus.UNAUTHORIZED);
		// Expecting exactly 1 assumes the counter was zero or null before this test.
		assertThat(failedAttempts()).isEqualTo(1);

		authenticate("root", rootPassword());
		assertThat(failedAttempts()).isZero();
	}

	@Test
	void tokenAccessEncodesThePasswordAndLoginAcceptsIt() {
		Map<?, ?> body = rest.postForObject("/rest/token-acesso", Map.of("username", "root", "password", rootPassword()), Map.class);

		String encoded = (String) body.get("token");
		assertThat(encoded).startsWith("token:").doesNotContain(rootPassword());
		assertThat(authenticate("root", encoded).getStatusCode()).isEqualTo(HttpStatus.OK);
	}

	@Test
	void aCorporateUserSignsInThroughKeycloakAndIsCreatedOnTheFirstLogin() {
		assertThat(authenticate("suporte@corp.example", "errada").getStatusCode()).isEqualTo(HttpStatus.UNAUTHORIZED);

		// Two logins in a row: the first must create the user and the second must find it, and
		// both must return a token.
		for (int login = 0; login < 2; login++) {
			ResponseEntity<Map> response = authenticate("suporte@corp.example", "suporte123");
			assertThat(response.getStatusCode()).as("%s", response.getBody()).isEqualTo(HttpStatus.OK);
			assertThat(response.getBody().get("token")).isNotNull();
		}
		assertThat(jdbcTemplate.queryForObject("select email from unico.usuario where usuario = ?", String.class, "suporte@empresa.example"))
				.isEqualTo("suporte@corp.example");
	}

	/**
	 * coalesce turns a null counter into 0, so a cleared counter passes isZero whether it was
	 * reset to 0 or to null.
	 */
	private Integer failedAttempts() {
		return jdbcTemplate.queryForObject("select coalesce(failedloginattempts, 0) from unico.usuario where usuario = ?", Integer.class, "root");
	}
}
