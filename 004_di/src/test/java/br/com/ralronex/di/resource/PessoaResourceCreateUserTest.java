/*
 * Creates a pessoa whose principal contact has an email, then asks for its portal login, expecting
 * a 400 whose message limits the feature to OXY.
 */
package br.com.ralronex.di.resource;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

/** POST /rest/pessoas/{id}/create-user: the painel login is created only in the cloud. */
class PessoaResourceCreateUserTest extends StandInProgramTest {

	@Test
	void portalLoginIsRefusedOutsideTheCloud() {
		Object id = novaPessoa(Map.of("nome", "ANA MARIA SOUZA", "cnpjCpf", newCpf(), "contatos",
				java.util.List.of(Map.of("principal", true, "contato", Map.of("nome", "ANA", "email", "ana@exemplo.example"))))).get("id");

		// No body is sent; the pessoa id in the path names the person.
		ResponseEntity<String> usuario = call(HttpMethod.POST, "/rest/pessoas/" + id + "/create-user", null, String.class);

		assertThat(usuario.getStatusCode()).isEqualTo(HttpStatus.BAD_REQUEST);
		assertThat(usuario.getBody()).contains("disponível apenas para o OXY");
	}
}
