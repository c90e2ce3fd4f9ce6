/*
 * Checks that group membership controls login. A new user cannot authenticate until their group
 * holds the RECURSO_BANCO_CREATE recurso, and loses login again once removed from the group. A
 * second case shows that removing links that do not exist, or naming unknown ids, answers 404.
 */
package br.com.ralronex.di.resource;

import static org.assertj.core.api.Assertions.assertThat;

import br.com.ralronex.di.support.ProgramTest;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

class GrupoResourceTest extends ProgramTest {

	/**
	 * A fixed recurso id shared by both tests, which expect a PUT with it to succeed, so it must
	 * already exist.
	 */
	private static final long RECURSO_BANCO_CREATE = 15;

	@Test
	void groupRecursoGivesItsMembersTheirLogin() {
		// The base-36 nanoTime suffix makes the group name, the login and the email unique on each
		// run.
		String suffix = Long.toString(System.nanoTime(), 36);
		Long grupo = id(call(HttpMethod.POST, "/rest/grupos", Map.of("nome", "FISCAIS " + suffix), Map.class));
		Long usuario = id(call(HttpMethod.POST, "/rest/usuarios", Map.of("usuario", "fiscal" + suffix, "nome", "Fiscal " + suffix,
				"email", "fiscal" + suffix + "@exemplo.example", "senha", "Fisc@l123"), Map.class));
		// A user whose group holds no recurso is refused at login even with the correct password.
		assertThat(authenticate("fiscal" + suffix, "Fisc@l123").getStatusCode()).isEqualTo(HttpStatus.UNAUTHORIZED);

		assertThat(status(HttpMethod.PUT, "/rest/grupos/" + grupo + "/recurso/" + RECURSO_BANCO_CREATE)).isEqualTo(HttpStatus.OK);
		assertThat(status(HttpMethod.PUT, "/rest/grupos/" + grupo + "/usuario/" + usuario)).isEqualTo(HttpStatus.OK);
		assertThat(get("/rest/recursos/" + RECURSO_BANCO_CREATE).getBody()).contains("\"nome\":\"FISCAIS " + suffix + "\"");
		ResponseEntity<Map> login = authenticate("fiscal" + suffix, "Fisc@l123");
		assertThat(login.getStatusCode()).isEqualTo(HttpStatus.OK);

		assertThat(status(HttpMethod.DELETE, "/rest/grupos/" + grupo + "/usuario/" + usuario)).isEqualTo(HttpStatus.OK);
		assertThat(authenticate("fiscal" + suffix, "Fisc@l123").getStatusCode()).isEqualTo(HttpStatus.UNAUTHORIZED);
	}

	@Test
	void removingWhatTheGroupDoesNotHaveOrUnknownIdsAnswersNotFound() {
		Long grupo = id(call(HttpMethod.POST, "/rest/grupos", Map.of("nome", "VAZIO " + System.nanoTime()), Map.class));

		// Deleting a link the group never had answers 404, while the same delete answers 200 after
		// the PUT has added it.
		assertThat(status(HttpMethod.DELETE, "/rest/grupos/" + grupo + "/recurso/" + RECURSO_BANCO_CREATE)).isEqualTo(HttpStatus.NOT_FOUND);
		assertThat(status(HttpMethod.PUT, "/rest/grupos/" + grupo + "/recurso/" + RECURSO_BANCO_CREATE)).isEqualTo(HttpStatus.OK);
		assertThat(status(HttpMethod.DELETE, "/rest/grupos/" + grupo + "/recurso/" + RECURSO_BANCO_CREATE)).isEqualTo(HttpStatus.OK);
		assertThat(status(HttpMethod.DELETE, "/rest/grupos/" + grupo + "/usuario/0")).isEqualTo(HttpStatus.NOT_FOUND);
		assertThat(status(HttpMethod.PUT, "/rest/grupos/999999/recurso/" + RECURSO_BANCO_CREATE)).isEqualTo(HttpStatus.NOT_FOUND);
		assertThat(status(HttpMethod.PUT, "/rest/grupos/" + grupo + "/recurso/999999")).isEqualTo(HttpStatus.NOT_FOUND);
	}

	/**
	 * Sends a request with no body and returns only the status, so the body of any error answer is
	 * ignored.
	 */
	private HttpStatus status(HttpMethod method, String path) {
		return call(method, path, null, String.class).getStatusCode();
	}

}
