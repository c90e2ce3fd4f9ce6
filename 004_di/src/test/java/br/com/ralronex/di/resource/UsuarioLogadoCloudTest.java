/*
 * Checks that the roles and the signed-in user the program serves come from the console stub. The
 * test stores a role list for the gestor under a fresh entidade, reads it back with that entidade
 * in the header, and reads the logged user. It then checks that a request without a token is
 * refused.
 */
package br.com.ralronex.di.resource;

import static org.assertj.core.api.Assertions.assertThat;

import br.com.ralronex.di.support.StubsServer;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestTemplate;

class UsuarioLogadoCloudTest extends CloudProgramTest {

	@Test
	void theSignedInUserAndHisRolesInTheLoggedEntidadeComeFromTheConsole() {
		UUID console = UUID.randomUUID();
		Map<String, Object> entidade = novaEntidade(Map.of("entidadeConsole", console.toString()));
		// Stores UNICO_ADMIN on the stub for this gestor and console id, so the roles read below
		// can only have come from the stub.
		new RestTemplate().put(StubsServer.start() + "/console-api/api/usuarios/{id}/roles?entidade={entidade}&modulo=OXY_UNICO",
				List.of("UNICO_ADMIN"), GESTOR_ID, console);
		HttpHeaders headers = headers();
		headers.set("entidade", entidade.get("id").toString());

		ResponseEntity<Map> roles = rest.exchange("/rest/usuarios/roles", HttpMethod.GET, new HttpEntity<>(headers), Map.class);
		assertThat(roles.getBody()).containsEntry("roles", List.of("UNICO_ADMIN"));
		assertThat(call(HttpMethod.GET, "/rest/usuarios/usuario-logado", null, Map.class).getBody())
				.containsEntry("id", GESTOR_ID).containsEntry("cpf", GESTOR).containsEntry("email", "gestor@prefeitura.example");
		// The plain rest template sends no bearer token, so the same path that answered above now
		// answers 401.
		assertThat(rest.getForEntity("/rest/usuarios/usuario-logado", String.class).getStatusCode()).isEqualTo(HttpStatus.UNAUTHORIZED);
	}
}
