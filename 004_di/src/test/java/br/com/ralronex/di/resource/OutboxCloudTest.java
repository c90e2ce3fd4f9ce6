/*
 * The tests drive the program through REST and the AMQP template and watch the effects in three
 * places: test-owned queues bound to the exchanges, rows read with JdbcTemplate, and the
 * republishing status endpoint. Queues made by listen are recorded and deleted after each test.
 * listen must run before the action whose events are awaited, or a fanout has nowhere to deliver
 * them. Delivery and consumption are asynchronous, so events polls a queue and waitFor polls any
 * supplier, each for up to 30 seconds, instead of asserting at once.
 */
package br.com.ralronex.di.resource;

import static org.assertj.core.api.Assertions.assertThat;

import br.com.ralronex.di.support.StubsServer;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.function.Supplier;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.amqp.core.AmqpAdmin;
import org.springframework.amqp.core.Binding;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.core.Queue;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.client.RestTemplate;

/**
 * The cloud program's messaging against the real RabbitMQ and Redis: outbox events sent to the
 * UNICO:* fanout exchanges (read here from own queues bound to them), the console's events consumed
 * from OXY_CONSOLE_*, and the republishing of /api/sincronizar.
 */
class OutboxCloudTest extends CloudProgramTest {

	@Autowired
	private RabbitTemplate rabbitTemplate;
	@Autowired
	private AmqpAdmin amqpAdmin;
	@Autowired
	private ObjectMapper objectMapper;
	@Autowired
	private JdbcTemplate jdbcTemplate;

	/**
	 * Names of the queues declared by listen; deleteQueues removes each one from the broker after
	 * the test.
	 */
	private final List<String> queues = new ArrayList<>();

	@AfterEach
	void deleteQueues() {
		queues.forEach(amqpAdmin::deleteQueue);
	}

	@Test
	void cidadeChangesGoThroughTheOutboxToItsFanoutExchangeAndAreMarkedSent() throws Exception {
		// Bound before the create, so the CREATED event already has a queue to land in.
		String queue = listen("UNICO:CIDADE");
		// Copied into a HashMap so the description can be changed and the map sent back as the
		// update body.
		Map<String, Object> cidade = new HashMap<>(post("/rest/cidades", Map.of("descricao", "CIDADE N7 " + System.nanoTime(), "uf", Map.of("id", uf()))));
		String id = cidade.get("id").toString();
		cidade.put("descricao", cidade.get("descricao") + " ALTERADA");
		assertThat(call(HttpMethod.PUT, "/rest/cidades/" + id, cidade, Map.class).getStatusCode()).isEqualTo(HttpStatus.OK);
		assertThat(call(HttpMethod.DELETE, "/rest/cidades/" + id, null, Void.class).getStatusCode()).isEqualTo(HttpStatus.OK);

		// The queue may also hold events for other cidades, so only those with this aggregateId
		// are taken. Three are awaited, one per request, in send order.
		assertThat(events(queue, event -> id.equals(event.get("aggregateId").asText()), 3))
				.extracting(event -> event.get("action").asText() + " " + event.get("key").asText())
				.containsExactly("CREATED unico", "UPDATED unico", "DELETED unico");
		// The sended flags are polled until no row reads N, because rows may still be unmarked
		// when the events arrive; all three must then be S.
		assertThat(waitFor(() -> jdbcTemplate.queryForList("select sended from unico.integracao_outbox where aggregate_type = 'UNICO:CIDADE' and aggregate_id = ?",
				String.class, id), sended -> !sended.contains("N"))).containsExactly("S", "S", "S");
	}

	@Test
	void consoleEntidadeEventsCreateUpdateAndDeactivateItsEntidadeAndAreRepublished() throws Exception {
		Object cidade = post("/rest/cidades", Map.of("descricao", "CIDADE DO CEP " + System.nanoTime(), "uf", Map.of("id", uf()))).get("id");
		// An 8-digit CEP from the clock: nanoTime modulo 10^8, zero-padded, so 1234567 becomes
		// 01234567.
		String cep = String.format("%08d", System.nanoTime() % 100_000_000);
		// The CEP is tied to the new cidade, which the later check on the entidade's cidade column
		// relies on.
		jdbcTemplate.update("insert into unico.cidade_cep (id, codigo, cidade) values (nextval('unico.s_cidade_cep'), ?, ?)", cep, cidade);
		String queue = listen("UNICO:ENTIDADE");
		UUID console = UUID.randomUUID();
		// Three slots are filled per message (action, payload id, nome); the CNPJ and CEP are
		// fixed.
		String event = "{\"action\":\"%s\",\"key\":\"unico\",\"payload\":{\"id\":\"%s\",\"nome\":\"%s\",\"cnpj\":\"11222333000181\",\"ativo\":true,"
				+ "\"endereco\":{\"cep\":\"" + cep + "\"}}}";

		// one channel, so RabbitMQ keeps the events in the order they are sent
		rabbitTemplate.invoke(channel -> {
			channel.convertAndSend("OXY_CONSOLE_ENTIDADE", "", String.format(event, "CREATED", console, "PREFEITURA CONSOLE"));
			// An update for an id never created. The final count expects no entidade named
			// DESCONHECIDA.
			channel.convertAndSend("OXY_CONSOLE_ENTIDADE", "", String.format(event, "UPDATED", UUID.randomUUID(), "DESCONHECIDA"));
			channel.convertAndSend("OXY_CONSOLE_ENTIDADE", "", String.format(event, "UPDATED", console, "PREFEITURA ALTERADA"));
			// DELETED is expected to deactivate rather than remove: the row stays, with ativo N.
			channel.convertAndSend("OXY_CONSOLE_ENTIDADE", "", String.format(event, "DELETED", console, "x"));
			return null;
		});

		// Polls until the single row for this console id reads inactive, which means the DELETED
		// event, sent last, has been consumed.
		List<Map<String, Object>> rows = waitFor(() -> jdbcTemplate.queryForList(
				"select id, nome, ativo, cidade from unico.entidade where entidadeconsole = ?", console.toString()),
				found -> found.size() == 1 && "N".equals(found.get(0).get("ativo")));
		assertThat(rows).hasSize(1);
		assertThat(rows.get(0)).containsEntry("nome", "PREFEITURA ALTERADA").containsEntry("ativo", "N");
		assertThat(rows.get(0).get("cidade").toString()).isEqualTo(cidade.toString());
		String id = rows.get(0).get("id").toString();
		// Three republished events for the local id are expected: CREATED, then UPDATED twice, one
		// for each later event on this console id.
		assertThat(events(queue, sent -> id.equals(sent.get("aggregateId").asText()), 3))
				.extracting(sent -> sent.get("action").asText()).containsExactly("CREATED", "UPDATED", "UPDATED");
		assertThat(jdbcTemplate.queryForObject("select count(*) from unico.entidade where nome = 'DESCONHECIDA'", Integer.class)).isZero();
	}

	@Test
	void consoleUserEventsCreateAndUpdateTheUserAndARefusedOneLeavesTheConsumerRunning() throws Exception {
		String cpf = newCpf();
		String event = "{\"action\":\"%s\",\"key\":\"unico\",\"payload\":{\"id\":\"%s\",\"username\":\"%s\",\"nomeCompleto\":\"%s\","
				+ "\"email\":\"console@exemplo.example\",\"ativo\":true}}";
		UUID id = UUID.randomUUID();

		rabbitTemplate.invoke(channel -> {
			// First comes a user whose username is an invalid CPF. It must be refused without
			// stopping the consumer, and the two later events being applied shows that.
			channel.convertAndSend("OXY_CONSOLE_USUARIO", "", String.format(event, "CREATED", UUID.randomUUID(), "12345678900", "CPF INVALIDO"));
			channel.convertAndSend("OXY_CONSOLE_USUARIO", "", String.format(event, "CREATED", id, cpf, "MARIA CONSOLE"));
			channel.convertAndSend("OXY_CONSOLE_USUARIO", "", String.format(event, "UPDATED", id, cpf, "MARIA ALTERADA"));
			return null;
		});

		// Waits for the rename, the last event; exactly one user row with that username must
		// exist.
		assertThat(waitFor(() -> jdbcTemplate.queryForList("select nome from unico.usuario where usuario = ?", String.class, cpf),
				nomes -> nomes.contains("MARIA ALTERADA"))).containsExactly("MARIA ALTERADA");
		assertThat(jdbcTemplate.queryForList("select nome from unico.usuario where usuario = '12345678900'", String.class)).isEmpty();
	}

	@Test
	void republishingRunsInTheBackgroundSendsLoteEventsAndNotifiesThePainel() throws Exception {
		// Republishing cidades sends to the lote exchange, not UNICO:CIDADE, so that is the one
		// listened to.
		String queue = listen("UNICO:CIDADELOTE");
		// The nanoTime suffix makes the search match only this cidade, so quantidadeTotal is 1.
		String descricao = "R31A" + System.nanoTime();
		String id = post("/rest/cidades", Map.of("descricao", descricao, "uf", Map.of("id", uf()))).get("id").toString();
		String search = "descricao==" + descricao;

		// The request returns 200 at once. The work runs in the background and is followed through
		// status().
		assertThat(call(HttpMethod.POST, "/api/sincronizar?exchange=CIDADES_TOPIC&search=" + search, null, Void.class).getStatusCode())
				.isEqualTo(HttpStatus.OK);

		// Waits until the status reports this search as FINALIZADO, having done 1 of 1.
		assertThat(waitFor(() -> status(), status -> search.equals(status.get("search")) && "FINALIZADO".equals(status.get("status"))))
				.containsEntry("search", search).containsEntry("status", "FINALIZADO")
				.containsEntry("quantidadeTotal", 1).containsEntry("quantidadeExecutada", 1);
		// The republished event is an UPDATED under the lote aggregate type, even for a cidade
		// just created.
		assertThat(events(queue, event -> id.equals(event.get("aggregateId").asText()), 1))
				.extracting(event -> event.get("aggregateType").asText() + " " + event.get("action").asText())
				.containsExactly("UNICO:CIDADELOTE UPDATED");
		// The stub painel lists its websocket rooms; the room named for this exchange and tenant
		// must appear once it is notified.
		assertThat(waitFor(() -> new RestTemplate().getForObject(StubsServer.start() + "/painel-api/api/websocket/salas", String.class),
				salas -> salas.contains(search))).contains("sincronizar:FILA-topic(CIDADES_TOPIC)-t(unico)");
		List<Map<String, Object>> filas = call(HttpMethod.GET, "/api/sincronizar/filas", null, List.class).getBody();
		// Eleven queues are listed, and only the CIDADES_TOPIC entry carries this search.
		assertThat(filas).hasSize(11).filteredOn(fila -> "CIDADES_TOPIC".equals(fila.get("exchange")))
				.singleElement().satisfies(fila -> assertThat(fila).containsEntry("search", search));
	}

	@Test
	void cancelStopsARunningRepublishing() throws Exception {
		String prefixo = "R31B" + System.nanoTime();
		// A single insert creates 2000 cidades, named prefix plus 1 to 2000, so the run lasts long
		// enough to be cancelled while EXECUTANDO.
		jdbcTemplate.update("insert into unico.cidade (id, descricao, inativo, unidadefederacao) "
				+ "select nextval('unico.s_cidade'), ? || g, 'N', ? from generate_series(1, 2000) g", prefixo, uf());
		// The trailing * turns the search into a prefix match over the generated names.
		String search = "descricao==" + prefixo + "*";

		call(HttpMethod.POST, "/api/sincronizar?exchange=CIDADES_TOPIC&search=" + search, null, Void.class);
		// The cancel is sent only after the run is seen EXECUTANDO, so it reaches a run in
		// progress.
		assertThat(waitFor(() -> status(), status -> search.equals(status.get("search")) && "EXECUTANDO".equals(status.get("status"))))
				.containsEntry("status", "EXECUTANDO");
		assertThat(call(HttpMethod.POST, "/api/sincronizar/cancelar?exchange=CIDADES_TOPIC", null, Void.class).getStatusCode())
				.isEqualTo(HttpStatus.NO_CONTENT);

		Map<String, Object> cancelado = waitFor(() -> status(), status -> "CANCELADO".equals(status.get("status")));
		assertThat(cancelado).containsEntry("search", search).containsEntry("status", "CANCELADO").containsEntry("quantidadeTotal", 2000);
		// quantidadeTotal still shows all 2000, while fewer than that were executed.
		assertThat((Integer) cancelado.get("quantidadeExecutada")).isLessThan(2000);
	}

	private Map<String, Object> status() {
		// Status of the CIDADES_TOPIC run, a map with search, status, quantidadeTotal and
		// quantidadeExecutada.
		return call(HttpMethod.GET, "/api/sincronizar/status?exchange=CIDADES_TOPIC", null, Map.class).getBody();
	}

	/** An own queue of this test bound to the exchange (exclusive: it goes with the connection). */
	private String listen(String exchange) {
		// Non-durable and not auto-deleted, so deleteQueues removes it; the random name keeps
		// separate tests from sharing a queue. The binding's empty routing key is ignored by a
		// fanout.
		String queue = amqpAdmin.declareQueue(new Queue("unico-test-" + UUID.randomUUID(), false, true, false));
		queues.add(queue);
		amqpAdmin.declareBinding(new Binding(queue, Binding.DestinationType.QUEUE, exchange, "", null));
		return queue;
	}

	/** The outbox events of the queue that match, until count of them came or 30 s passed. */
	private List<JsonNode> events(String queue, Predicate<JsonNode> matches, int count) throws IOException {
		List<JsonNode> events = new ArrayList<>();
		// A 30-second deadline. Each receive waits up to 1 s, so an empty queue costs one second
		// per round.
		long end = System.currentTimeMillis() + 30_000;
		while (events.size() < count && System.currentTimeMillis() < end) {
			Message message = rabbitTemplate.receive(queue, 1000);
			// Non-matching messages are consumed and dropped, so a later call on the same queue
			// will not see them.
			if (message != null && matches.test(objectMapper.readTree(message.getBody()))) {
				events.add(objectMapper.readTree(message.getBody()));
			}
		}
		return events;
	}

	/** The value once it is done, or after 30 s the last one read. */
	private static <T> T waitFor(Supplier<T> value, Predicate<T> done) throws InterruptedException {
		T current = value.get();
		// 150 rounds of 200 ms make the 30 s. done is checked before each sleep, so a value that
		// is already done returns without waiting.
		for (int i = 0; i < 150 && !done.test(current); i++) {
			Thread.sleep(200);
			current = value.get();
		}
		return current;
	}
}
