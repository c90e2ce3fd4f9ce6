package br.com.ralronex.di.resource.batch;

import static org.assertj.core.api.Assertions.assertThat;

import br.com.ralronex.di.resource.EntidadeProgramTest;

import java.sql.Connection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.messaging.simp.stomp.StompSession;

/** First: the unification jobs check every unico row against the legacy systems, before other tests add theirs. */
@Order(1)
class JobControllerTest extends EntidadeProgramTest {

	private static final String UNIFICACAO = "/rest/jobs/Unificação";

	private static final String MIGRAR = "/rest/jobs/Migrar_Arquivos";

	@Autowired
	private JdbcTemplate jdbcTemplate;

	private ResponseEntity<String> launch(String path) {
		return call(HttpMethod.POST, path, null, String.class);
	}

	@Test
	void listsEveryJobAndRefusesUnknownOrIdleOnes() {
		List<Map<String, Object>> jobs = call(HttpMethod.GET, "/rest/jobs", null, List.class).getBody();

		assertThat(jobs).extracting(job -> job.get("name"))
				.contains("Unificação", "Unifica_Usuario", "Unifica_Cadastro", "Migrar_Arquivos");
		assertThat(launch("/rest/jobs/Nao_Existe").getStatusCode()).isEqualTo(HttpStatus.NOT_FOUND);
		assertThat(call(HttpMethod.DELETE, "/rest/jobs/Unifica_Cadastro", null, String.class).getStatusCode())
				.isEqualTo(HttpStatus.NOT_FOUND);
		assertThat(get("/rest/jobs/Nao_Existe/status").getBody()).contains("UNKNOWN");
		assertThat(rest.postForEntity("/rest/jobs/Migrar_Arquivos", null, String.class).getStatusCode())
				.isEqualTo(HttpStatus.UNAUTHORIZED);
	}

	/** A stop sent while the step runs ends the run as STOPPED, and the stopped run is launched again. */
	@Test
	void migrarArquivosRunsItsStepOnAnEmptySourceStopsAndCanRunAgain() throws Exception {
		assertThat(launch(MIGRAR).getStatusCode()).isEqualTo(HttpStatus.OK);

		CompletableFuture<ResponseEntity<String>> run;
		try (Connection connection = jdbcTemplate.getDataSource().getConnection()) {
			connection.setAutoCommit(false);
			// the step waits for the files table, so the stop comes while it runs
			connection.createStatement().execute("lock table eloarquivo.arquivo");
			run = CompletableFuture.supplyAsync(() -> launch(MIGRAR));
			for (int i = 0; i < 100 && !get(MIGRAR + "/status").getBody().contains("STARTED"); i++) {
				Thread.sleep(100);
			}
			assertThat(call(HttpMethod.DELETE, MIGRAR, null, String.class).getStatusCode()).isEqualTo(HttpStatus.OK);
			connection.rollback();
		}
		assertThat(run.get(30, TimeUnit.SECONDS).getStatusCode()).isEqualTo(HttpStatus.OK);
		assertThat(get(MIGRAR + "/status").getBody()).contains("STOPPED");
		assertThat(CompletableFuture.supplyAsync(() -> launch(MIGRAR)).get(30, TimeUnit.SECONDS).getStatusCode()).isEqualTo(HttpStatus.OK);

		List<Map<String, Object>> executions = call(HttpMethod.GET, MIGRAR, null, List.class).getBody();
		assertThat(executions).extracting(e -> e.get("status")).containsExactly("COMPLETED", "STOPPED", "COMPLETED");
		assertThat(executions.get(0).toString()).contains("name=Arquivo");
	}

	@Test
	void unificaCadastroRunsItsDuplicateStep() {
		assertThat(launch("/rest/jobs/Unifica_Cadastro").getBody()).isEqualTo("Job concluído com sucesso");
		assertThat(get("/rest/jobs/Unifica_Cadastro/status").getBody()).contains("COMPLETED");
		assertThat(get("/rest/jobs/Unifica_Cadastro").getBody()).contains("Pessoas Duplicadas");
	}

	/**
	 * Both jobs succeed only once, and the full unification also closes the user one; the seed
	 * gave the legacy systems root (idunico 0, Aise with its password), as the unification
	 * validates every unico user there and takes the password back from Aise. The Entidade step
	 * stores the placeholder city (under the placeholder UF) for an entidade made through REST. The
	 * seeded modules have their legacy copies too, before any job made them: a user takes one. A unico user that
	 * no legacy system knows fails the run, whose answer says why; each write's progress reaches
	 * the websocket.
	 */
	@Test
	void usuarioThenFullUnificationRunOnceEachAndTurnHealthUp() throws Exception {
		long unicoOnly = jdbcTemplate.queryForObject("insert into unico.usuario(id, usuario, hashstring, ativo)"
				+ " select max(id) + 1000, 'semlegado', 'semlegado', 'S' from unico.usuario returning id", Long.class);
		assertThat(launch("/rest/jobs/Unifica_Usuario").getBody())
				.contains("FAILED: ", "não foram encontrados para a classe", String.valueOf(unicoOnly));
		jdbcTemplate.update("delete from unico.usuario where id = ?", unicoOnly);

		String login = "legado" + System.nanoTime();
		jdbcTemplate.update("insert into aise.usuario(usuario, ativo) values (?, 'S')", login);
		id(call(HttpMethod.POST, "/rest/usuarios", Map.of("usuario", "modulo" + login, "nome", "Usuario Modulo", "email",
				login + "@exemplo.example", "senha", "M0dulo!12", "modulos", List.of(Map.of("modulo", Map.of("id", 1), "principal", true))),
				Map.class));

		BlockingQueue<Map<String, Object>> events = new LinkedBlockingQueue<>();
		StompSession session = subscribeJobInfo(events);
		assertThat(launch("/rest/jobs/Unifica_Usuario").getStatusCode()).isEqualTo(HttpStatus.OK);
		Map<String, Object> event;
		do {
			event = events.poll(10, TimeUnit.SECONDS);
		} while (event != null && !("Usuário".equals(event.get("stepName")) && Integer.valueOf(100).equals(event.get("percentageComplete"))));
		session.disconnect();
		assertThat(event).as("progress of the Usuário step").isNotNull();
		assertThat(jdbcTemplate.queryForObject("select count(*) from apice.usuario a join unico.usuario u on u.id = a.idunico"
				+ " where u.usuario = ?", Integer.class, login)).isEqualTo(1);
		assertThat(launch("/rest/jobs/Unifica_Usuario").getBody()).contains("Job já concluído com sucesso");

		novaEntidade(Map.of());
		assertThat(launch(UNIFICACAO).getStatusCode()).isEqualTo(HttpStatus.OK);
		assertThat(get(UNIFICACAO + "/status").getBody()).contains("COMPLETED");
		assertThat(jdbcTemplate.queryForObject("select count(*) from unico.cidade c join unico.unidadefederacao uf on uf.id = c.unidadefederacao"
				+ " where c.id = 0 and uf.id = 0", Integer.class)).as("the placeholder city of the legacy entidade").isEqualTo(1);
		assertThat(rest.getForEntity("/actuator/health", String.class).getBody()).contains("\"UP\"");
		assertThat(launch(UNIFICACAO).getStatusCode()).isEqualTo(HttpStatus.BAD_REQUEST);
		assertThat(authenticate("root", rootPassword()).getStatusCode()).isEqualTo(HttpStatus.OK);
	}
}
