/*
 * Exercises /rest/agendadorarquivo through tenant calls and checks the matching schedule on the
 * agendamento endpoint served by StubsServer. In the first test, creating an active schedule
 * registers a job whose id joins "AgendadorArquivo-", the model name without spaces and the record
 * id, with a cron built from the time and the period; deactivating it removes the job. In the
 * second test, a repeat of the same model, time and period is refused with 400 and is not saved.
 */
package br.com.ralronex.di.resource;

import static org.assertj.core.api.Assertions.assertThat;

import br.com.ralronex.di.support.StubsServer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestTemplate;

class AgendadorArquivoResourceTest extends StandInProgramTest {

	/**
	 * A plain RestTemplate with no tenant setup, used only to query StubsServer directly.
	 */
	private final RestTemplate agendamento = new RestTemplate();

	@Test
	void activeScheduleIsRegisteredInAgendamentoAndRemovedWhenDeactivated() {
		Map<String, Object> agendador = novo("Pessoas ativas", "02:30", "SEMANAL");

		ResponseEntity<Map> criado = tenantCall(HttpMethod.POST, "/rest/agendadorarquivo", agendador, Map.class);

		assertThat(criado.getStatusCode()).isEqualTo(HttpStatus.OK);
		String id = (String) criado.getBody().get("id");
		assertThat(get("/rest/agendadorarquivo/agendador/" + id).getBody()).contains("\"horario\":\"02:30\"", "\"periodicidade\":\"SEMANAL\"");
		// "Pessoas ativas" shows up in the job id as "Pessoasativas".
		Map<?, ?> job = agendamento.getForObject(StubsServer.start() + "/agendamento-api/api/agendamentos/find?tenant={t}&id={id}", Map.class,
				TENANT, "AgendadorArquivo-Pessoasativas-" + id);
		// "02:30" SEMANAL gives minute 30, hour 02, any day of month and month, and day of week 0,
		// which is Sunday in cron.
		assertThat(job.get("cron")).isEqualTo("30 02 * * 0");
		assertThat((String) job.get("url")).endsWith("/report-executor-api/api/modelos-arquivo/execute/execute-script-agendamento/" + id);

		agendador.put("id", id);
		agendador.put("ativo", false);
		assertThat(tenantCall(HttpMethod.PUT, "/rest/agendadorarquivo/" + id, agendador, String.class).getStatusCode()).isEqualTo(HttpStatus.OK);
		// After the PUT with ativo false, the find returns no body.
		assertThat(agendamentoExiste(id)).isFalse();
	}

	@Test
	void sameTimePeriodAndModelCannotBeScheduledTwice() {
		Map<String, Object> agendador = novo("Mensal", "23:05", "MENSAL");
		assertThat(tenantCall(HttpMethod.POST, "/rest/agendadorarquivo", agendador, String.class).getStatusCode()).isEqualTo(HttpStatus.OK);

		// Posts the identical map a second time.
		ResponseEntity<String> repetido = tenantCall(HttpMethod.POST, "/rest/agendadorarquivo", agendador, String.class);
		assertThat(repetido.getStatusCode()).isEqualTo(HttpStatus.BAD_REQUEST);
		assertThat(repetido.getBody()).contains("Já existe um agendador nessas configurações");
		// Exactly one record with that model code means the refused post was not stored.
		assertThat(get("/rest/agendadorarquivo?search=codModeloArquivo==" + agendador.get("codModeloArquivo")).getBody())
				.contains("\"totalElements\":1");
	}

	/** The stand-in answers 200 without a body when there is no such schedule. */
	private boolean agendamentoExiste(String id) {
		return agendamento.getForObject(StubsServer.start() + "/agendamento-api/api/agendamentos/find?tenant={t}&id={id}", Map.class, TENANT,
				"AgendadorArquivo-Pessoasativas-" + id) != null;
	}

	private static Map<String, Object> novo(String nome, String horario, String periodicidade) {
		// A random codModeloArquivo keeps each test's models apart. The HashMap copy is needed
		// because Map.of is immutable and the first test puts id and ativo into it.
		return new HashMap<>(Map.of("codModeloArquivo", ThreadLocalRandom.current().nextInt(1_000_000, Integer.MAX_VALUE), "nomeModeloArquivo", nome,
				"horario", horario, "periodicidade", periodicidade, "ativo", true, "notificacoes", false, "email", "ti@exemplo.example"));
	}
}
