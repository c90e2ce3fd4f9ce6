package br.com.ralronex.di.resource.batch;

import static org.assertj.core.api.Assertions.assertThat;

import br.com.ralronex.di.support.ProgramTest;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;

/** First: the unification jobs check every unico row against the legacy systems, before other tests add theirs. */
@Order(1)
class JobControllerTest extends ProgramTest {

	private static final String UNIFICACAO = "/rest/jobs/Unificação";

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

	@Test
	void migrarArquivosRunsItsStepOnAnEmptySourceAndCanRunAgain() {
		assertThat(launch("/rest/jobs/Migrar_Arquivos").getStatusCode()).isEqualTo(HttpStatus.OK);
		assertThat(launch("/rest/jobs/Migrar_Arquivos").getStatusCode()).isEqualTo(HttpStatus.OK);

		List<Map<String, Object>> executions = call(HttpMethod.GET, "/rest/jobs/Migrar_Arquivos", null, List.class).getBody();
		assertThat(executions).hasSizeGreaterThanOrEqualTo(2).allMatch(e -> "COMPLETED".equals(e.get("status")));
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
	 * validates every unico user there and takes the password back from Aise. The seeded modules
	 * have their legacy copies too, before any job made them: a user takes one.
	 */
	@Test
	void usuarioThenFullUnificationRunOnceEachAndTurnHealthUp() {
		String login = "legado" + System.nanoTime();
		jdbcTemplate.update("insert into aise.usuario(usuario, ativo) values (?, 'S')", login);
		id(call(HttpMethod.POST, "/rest/usuarios", Map.of("usuario", "modulo" + login, "nome", "Usuario Modulo", "email",
				login + "@exemplo.example", "senha", "M0dulo!12", "modulos", List.of(Map.of("modulo", Map.of("id", 1), "principal", true))),
				Map.class));

		assertThat(launch("/rest/jobs/Unifica_Usuario").getStatusCode()).isEqualTo(HttpStatus.OK);
		assertThat(jdbcTemplate.queryForObject("select count(*) from apice.usuario a join unico.usuario u on u.id = a.idunico"
				+ " where u.usuario = ?", Integer.class, login)).isEqualTo(1);
		assertThat(launch("/rest/jobs/Unifica_Usuario").getBody()).contains("Job já concluído com sucesso");

		assertThat(launch(UNIFICACAO).getStatusCode()).isEqualTo(HttpStatus.OK);
		assertThat(get(UNIFICACAO + "/status").getBody()).contains("COMPLETED");
		assertThat(rest.getForEntity("/actuator/health", String.class).getBody()).contains("\"UP\"");
		assertThat(launch(UNIFICACAO).getStatusCode()).isEqualTo(HttpStatus.BAD_REQUEST);
		assertThat(authenticate("root", rootPassword()).getStatusCode()).isEqualTo(HttpStatus.OK);
	}
}
