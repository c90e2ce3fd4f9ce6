/*
 * Drives the user REST API end to end. Each test creates its own users, with names made unique by
 * a nanosecond suffix, and grants them a recurso whenever a login is needed. Answers are checked
 * over HTTP or straight in the unico schema through JdbcTemplate. The helper call, from the base
 * class, sends root's token, and the helper as sends a given user's token instead, so each request
 * shows whose rights it exercises.
 */
package br.com.ralronex.di.resource;

import static org.assertj.core.api.Assertions.assertThat;

import br.com.ralronex.di.support.ProgramTest;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;

class UsuarioResourceTest extends ProgramTest {

	/**
	 * Id of the recurso whose authority reads AGENCIA_CREATE, as the authorities answer after
	 * grantRecurso shows. grantRecurso and the revocation test both use it.
	 */
	private static final long RECURSO_AGENCIA_CREATE = 3;

	@Autowired
	private JdbcTemplate jdbcTemplate;

	@Test
	void loggedUserReadsItsProfileRecursosAndLegacyUsername() {
		String username = unique("perfil");
		Long id = createUser(username, "Perf!l123", null);
		// Without a recurso the login below would answer 401, as userLogsInOnlyWhileItHasARecurso
		// shows.
		grantRecurso(id);
		String token = login(username, "Perf!l123");

		String me = getAs(token, "/rest/usuarios/me").getBody();
		// The user is brand new, so its favoritos list is still empty.
		assertThat(me).contains("\"usuario\":\"" + username + "\"", "\"recursos\":[\"AGENCIA_CREATE\"]", "\"favoritos\":[]");
		assertThat(getAs(token, "/rest/usuarios/authorities").getBody()).isEqualTo("[\"AGENCIA_CREATE\"]");
		assertThat(getAs(token, "/rest/usuarios/modulos").getBody()).isEqualTo("[]");
		assertThat(getAs(token, "/rest/usuarios/entidades-by-usuario").getBody()).isEqualTo("[]");
		assertThat(getAs(token, "/api/usuarios/favoritos").getBody()).isEqualTo("[]");
		// module 3 (RH) is served by Aise, where the save replicated the user
		assertThat(getAs(token, "/rest/usuarios/usernameByModulo/3").getBody()).isEqualTo(username);
		// the console roles need a Keycloak token, which a local login does not have
		assertThat(getAs(token, "/rest/usuarios/roles").getStatusCode()).isEqualTo(HttpStatus.FORBIDDEN);
	}

	@Test
	void userLogsInOnlyWhileItHasARecurso() {
		String username = unique("semrecurso");
		Long id = createUser(username, "Semr3c!1", null);
		// Creating the same username again must be refused with 400 and a message that quotes the
		// taken name.
		ResponseEntity<Map> repetido = call(HttpMethod.POST, "/rest/usuarios", Map.of("usuario", username, "nome", "Outro", "email",
				"outro@exemplo.example", "ativo", true, "senha", "Semr3c!1"), Map.class);
		assertThat(repetido.getStatusCode()).isEqualTo(HttpStatus.BAD_REQUEST);
		assertThat(repetido.getBody()).containsEntry("message", "Usuário \"" + username + "\" já está em uso.");
		// The user exists but holds no recurso yet, so authentication fails.
		assertThat(authenticate(username, "Semr3c!1").getStatusCode()).isEqualTo(HttpStatus.UNAUTHORIZED);

		grantRecurso(id);
		String token = login(username, "Semr3c!1");
		// giving recursos takes the FrmUnicoUsuario role
		assertThat(as(token, HttpMethod.PUT, "/rest/usuarios/" + id + "/recurso/1", null).getStatusCode()).isEqualTo(HttpStatus.FORBIDDEN);

		// Root revokes the only recurso, and the user's logins fail again with 401.
		assertThat(call(HttpMethod.DELETE, "/rest/usuarios/" + id + "/recurso/" + RECURSO_AGENCIA_CREATE, null, Void.class).getStatusCode())
				.isEqualTo(HttpStatus.OK);
		assertThat(authenticate(username, "Semr3c!1").getStatusCode()).isEqualTo(HttpStatus.UNAUTHORIZED);
		// An unknown user id answers 404 rather than 400.
		assertThat(call(HttpMethod.PUT, "/rest/usuarios/999999/recurso/" + RECURSO_AGENCIA_CREATE, null, String.class).getStatusCode())
				.isEqualTo(HttpStatus.NOT_FOUND);
	}

	/** The body read by GET carries neither the password nor the direct recursos: the update keeps both. */
	@Test
	void putOfTheBodyReadKeepsPasswordAndRecursosButRefusesANewPassword() {
		String username = unique("put");
		Long id = createUser(username, "Put!12345", null);
		grantRecurso(id);
		// Reads as root and reuses the map, so the PUT sends back exactly what GET gave plus the
		// single edit.
		Map<String, Object> lido = call(HttpMethod.GET, "/rest/usuarios/" + id, null, Map.class).getBody();

		lido.put("nome", "Nome Alterado");
		assertThat(call(HttpMethod.PUT, "/rest/usuarios/" + id, lido, Map.class).getBody()).containsEntry("nome", "Nome Alterado");
		// A fresh login with the old password, which still shows the same authority, proves that
		// the PUT kept both.
		assertThat(getAs(login(username, "Put!12345"), "/rest/usuarios/authorities").getBody()).isEqualTo("[\"AGENCIA_CREATE\"]");

		// Adding senha to the same body turns the update into a password change, which is refused.
		lido.put("senha", "Outra!123");
		ResponseEntity<String> novaSenha = call(HttpMethod.PUT, "/rest/usuarios/" + id, lido, String.class);
		assertThat(novaSenha.getStatusCode()).isEqualTo(HttpStatus.BAD_REQUEST);
		assertThat(novaSenha.getBody()).contains("A senha só pode ser alterada no altera senha");
	}

	@Test
	void userChangesItsPasswordOnlyWithTheCurrentOne() {
		String username = unique("senha");
		Long id = createUser(username, "Velha!123", null);
		grantRecurso(id);

		// Sent with empty headers and no token, so this endpoint answers anonymous callers. A
		// wrong senhaAtual gets 400 and leaves the old password working.
		assertThat(rest.exchange("/rest/usuarios/changePasswordByUserName/" + username, HttpMethod.PATCH,
				new HttpEntity<>(Map.of("senhaAtual", "errada", "senhaNova", "Nova!1234"), new HttpHeaders()), String.class)
				.getStatusCode()).isEqualTo(HttpStatus.BAD_REQUEST);
		assertThat(authenticate(username, "Velha!123").getStatusCode()).isEqualTo(HttpStatus.OK);

		assertThat(rest.exchange("/rest/usuarios/changePasswordByUserName/" + username, HttpMethod.PATCH,
				new HttpEntity<>(Map.of("senhaAtual", "Velha!123", "senhaNova", "Nova!1234"), new HttpHeaders()), String.class)
				.getStatusCode()).isEqualTo(HttpStatus.OK);
		// After the change only the new password authenticates.
		assertThat(authenticate(username, "Velha!123").getStatusCode()).isEqualTo(HttpStatus.UNAUTHORIZED);
		assertThat(authenticate(username, "Nova!1234").getStatusCode()).isEqualTo(HttpStatus.OK);
	}

	@Test
	void onlyAnAdminDefinesAnotherUsersPassword() {
		String username = unique("define");
		Long id = createUser(username, "Antes!123", null);
		grantRecurso(id);
		String token = login(username, "Antes!123");

		// A user's own token is refused with 403, even for its own id. The same request with
		// root's token succeeds.
		assertThat(as(token, HttpMethod.PATCH, "/rest/usuarios/definePassword/" + id, Map.of("senhaNova", "Minha!123")).getStatusCode())
				.isEqualTo(HttpStatus.FORBIDDEN);
		assertThat(call(HttpMethod.PATCH, "/rest/usuarios/definePassword/" + id, Map.of("senhaNova", "Admin!123"), Void.class).getStatusCode())
				.isEqualTo(HttpStatus.OK);
		assertThat(authenticate(username, "Admin!123").getStatusCode()).isEqualTo(HttpStatus.OK);
	}

	@Test
	void forgottenPasswordShowsTheMaskedEmailAndChangesThePasswordOnlyThroughTheMailedLink() throws Exception {
		String username = unique("esqueci");
		Long id = createUser(username, "Guard!123", "maria.esqueci@exemplo.example");
		grantRecurso(id);

		// The local part maria.esqueci has 13 characters: its first 3 stay and the other 10 become
		// stars, while the domain stays whole.
		assertThat(rest.getForObject("/rest/usuarios/emailMaskByUsuario/" + username, String.class)).isEqualTo("mar**********@exemplo.example");
		// no SMTP server listens at spring.mail.host:port in the test run
		ResponseEntity<String> esqueci = rest.getForEntity("/rest/usuarios/esqueciMinhaSenha/" + username, String.class);
		// The mail cannot be sent, so the endpoint still answers 200 but with the body false, and
		// the password is unchanged.
		assertThat(esqueci.getStatusCode()).isEqualTo(HttpStatus.OK);
		assertThat(esqueci.getBody()).isEqualTo("false");
		assertThat(authenticate(username, "Guard!123").getStatusCode()).isEqualTo(HttpStatus.OK);
		// An unknown username answers 404.
		assertThat(rest.getForEntity("/rest/usuarios/esqueciMinhaSenha/" + unique("ninguem"), String.class).getStatusCode())
				.isEqualTo(HttpStatus.NOT_FOUND);

		// GreenMail listens on ServerSetupTest.SMTP, the port that ProgramTest put in MAIL_PORT,
		// so from here on the mails are delivered.
		GreenMail smtp = new GreenMail(ServerSetupTest.SMTP);
		smtp.start();
		try {
			assertThat(rest.getForObject("/rest/usuarios/esqueciMinhaSenha/" + username, String.class)).isEqualTo("true");
			// Asking for the reset does not change the password by itself.
			assertThat(authenticate(username, "Guard!123").getStatusCode()).isEqualTo(HttpStatus.OK);
			// The first mail carries the link after "acesse: ", cut at the next "<". Following the
			// link makes the program send a second mail with the new password, read out the same
			// way.
			String link = StringUtils.substringBetween((String) smtp.getReceivedMessages()[0].getContent(), "acesse: ", "<");
			assertThat(rest.getForObject(link, String.class)).isEqualTo("true");
			String senha = StringUtils.substringBetween((String) smtp.getReceivedMessages()[1].getContent(), "Nova senha: ", "<");
			assertThat(authenticate(username, "Guard!123").getStatusCode()).isEqualTo(HttpStatus.UNAUTHORIZED);
			assertThat(authenticate(username, senha).getStatusCode()).isEqualTo(HttpStatus.OK);
			// the link served once: following it again only mails a new one
			assertThat(rest.getForObject(link, String.class)).isEqualTo("true");
			// The password from the second mail still works after the repeat.
			assertThat(authenticate(username, senha).getStatusCode()).isEqualTo(HttpStatus.OK);
		} finally {
			smtp.stop();
		}
	}

	@Test
	void duplicatesAreUnifiedIntoOneUserNamedAfterTheOriginal() {
		String original = unique("dup");
		// Two duplicates of one original, in grupos 1 and 2. Only the second has a cargo.
		Long primeiro = createDuplicate(original + "_rh", original, "Ana Duplicada", null, 1);
		Long segundo = createDuplicate(original + "_cp", original, "Ana D.", "Fiscal", 2);
		assertThat(get("/rest/usuarios/duplicados/" + original).getBody()).contains(original + "_rh", original + "_cp");

		// Naming a username that is not among the duplicates is refused.
		assertThat(call(HttpMethod.POST, "/rest/usuarios/duplicados/" + original + "/" + unique("outro"), null, String.class).getStatusCode())
				.isEqualTo(HttpStatus.BAD_REQUEST);

		// Unifies under the _rh duplicate. The answer is 201, with a Location that points at the
		// new id under the /unico-api context path.
		ResponseEntity<Long> unificado = call(HttpMethod.POST, "/rest/usuarios/duplicados/" + original + "/" + original + "_rh", null, Long.class);
		assertThat(unificado.getStatusCode()).isEqualTo(HttpStatus.CREATED);
		assertThat(unificado.getHeaders().getLocation().getPath()).isEqualTo("/unico-api/rest/usuarios/" + unificado.getBody());
		// The new row takes the original username, the nome of the chosen duplicate, the cargo
		// Fiscal that only the _cp duplicate had, and invalido N. Both grupos are merged and both
		// duplicate rows are deleted.
		Map<String, Object> novo = jdbcTemplate.queryForMap("select usuario, nome, cargo, invalido from unico.usuario where id = ?", unificado.getBody());
		assertThat(novo).containsEntry("usuario", original).containsEntry("nome", "Ana Duplicada").containsEntry("cargo", "Fiscal")
				.containsEntry("invalido", "N");
		assertThat(jdbcTemplate.queryForList("select grupo from unico.usuariogrupo where usuario = ? order by grupo", Long.class, unificado.getBody()))
				.containsExactly(1L, 2L);
		assertThat(jdbcTemplate.queryForObject("select count(*) from unico.usuario where id in (?, ?)", Long.class, primeiro, segundo)).isZero();
		// No duplicates of the original remain.
		assertThat(get("/rest/usuarios/duplicados/" + original).getBody()).isEqualTo("[]");
	}

	@Test
	void consoleSyncCreatesThenUpdatesTheUserByItsKeycloakId() {
		String cpf = newCpf();
		String keycloakId = UUID.randomUUID().toString();
		// The username is a valid CPF, and the program echoes it back as both usuario and cpf.
		Map<String, Object> payload = Map.of("id", keycloakId, "username", cpf, "nomeCompleto", "Carla Sincronizada",
				"email", "carla@exemplo.example", "ativo", true);

		ResponseEntity<Map> criado = call(HttpMethod.POST, "/rest/usuarios/sincronizar", payload, Map.class);
		assertThat(criado.getStatusCode()).isEqualTo(HttpStatus.OK);
		assertThat(criado.getBody()).containsEntry("usuario", cpf).containsEntry("cpf", cpf).containsEntry("idKeycloak", keycloakId);

		// A second call with the same id updates the existing row and keeps its database id
		// instead of creating a new row.
		ResponseEntity<Map> alterado = call(HttpMethod.POST, "/rest/usuarios/sincronizar",
				Map.of("id", keycloakId, "username", cpf, "nomeCompleto", "Carla Alterada", "email", "carla@exemplo.example", "ativo", false), Map.class);
		assertThat(alterado.getBody()).containsEntry("id", criado.getBody().get("id")).containsEntry("nome", "Carla Alterada")
				.containsEntry("ativo", false);

		// An entidade named by a random, unknown UUID fails with 400. The select then shows that
		// the row kept the previous nome, Carla Alterada.
		ResponseEntity<String> semEntidade = call(HttpMethod.POST, "/rest/usuarios/sincronizar",
				Map.of("id", keycloakId, "username", cpf, "nomeCompleto", "Carla Outra", "email", "carla@exemplo.example", "ativo", true,
						"usuarioEntidade", List.of(Map.of("entidadeId", UUID.randomUUID().toString(), "padrao", true))), String.class);
		assertThat(semEntidade.getStatusCode()).isEqualTo(HttpStatus.BAD_REQUEST);
		assertThat(jdbcTemplate.queryForObject("select nome from unico.usuario where usuario = ?", String.class, cpf)).isEqualTo("Carla Alterada");
	}

	private static String unique(String prefix) {
		// The base-36 nanoTime keeps the suffix short, and successive calls get different suffixes
		// because nanoTime keeps moving.
		return prefix + Long.toString(System.nanoTime(), 36);
	}


	private Long createUser(String username, String senha, String email) {
		Map<String, Object> body = Map.of("usuario", username, "nome", "Usuario " + username, "email",
				email == null ? username + "@exemplo.example" : email, "ativo", true, "senha", senha);
		return id(call(HttpMethod.POST, "/rest/usuarios", body, Map.class));
	}

	private Long createDuplicate(String username, String original, String nome, String cargo, long grupo) {
		// The map is a mutable copy because Map.of takes no null values, and cargo is added only
		// when present.
		Map<String, Object> body = new java.util.HashMap<>(Map.of("usuario", username, "usuarioOriginal", original, "nome", nome,
				"email", username + "@exemplo.example", "ativo", true, "invalido", true, "grupos", List.of(Map.of("id", grupo))));
		if (cargo != null) {
			body.put("cargo", cargo);
		}
		// Reads the id directly, without the 200 check that id() performs.
		return ((Number) call(HttpMethod.POST, "/rest/usuarios", body, Map.class).getBody().get("id")).longValue();
	}

	private void grantRecurso(Long idUsuario) {
		assertThat(call(HttpMethod.PUT, "/rest/usuarios/" + idUsuario + "/recurso/" + RECURSO_AGENCIA_CREATE, null, Void.class).getStatusCode())
				.isEqualTo(HttpStatus.OK);
	}

	private String login(String username, String senha) {
		// Returns the token field of the /api/authenticate answer, for use with getAs and as.
		return (String) authenticate(username, senha).getBody().get("token");
	}

	private ResponseEntity<String> getAs(String token, String path) {
		return as(token, HttpMethod.GET, path, null);
	}

	private ResponseEntity<String> as(String token, HttpMethod method, String path, Object body) {
		HttpHeaders headers = new HttpHeaders();
		// Carries only this user's bearer token in place of root's.
		headers.setBearerAuth(token);
		return rest.exchange(path, method, new HttpEntity<>(body, headers), String.class);
	}
}
