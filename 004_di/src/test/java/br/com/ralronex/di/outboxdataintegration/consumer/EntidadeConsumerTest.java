/*
 * Drives EntidadeConsumer directly with CREATED, UPDATED and DELETED events for one console id,
 * then checks the unico.entidade row and the republished events. The publisher sends its records
 * to an in-memory list, so the test reads the republished actions and payloads from that list. A
 * delete leaves the row in place with ativo false and is republished as UPDATED. A finally block
 * removes the row.
 */
package br.com.ralronex.di.outboxdataintegration.consumer;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import br.com.ralronex.di.domain.outbox.OutboxEntity;
import br.com.ralronex.di.repository.Ceps;
import br.com.ralronex.di.repository.Entidades;
import br.com.ralronex.di.support.ProgramTest;
import br.com.ralronex.outbox.domain.OutboxActions;
import br.com.ralronex.outbox.domain.OutboxRecord;
import br.com.ralronex.outbox.publisher.Publisher;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * The consumer gets the program's repositories; only the outbox (cloud) is replaced by a list.
 */
class EntidadeConsumerTest extends ProgramTest {

	@Autowired
	private ObjectMapper objectMapper;
	@Autowired
	private PlatformTransactionManager transactionManager;
	@Autowired
	private Entidades entidades;
	@Autowired
	private Ceps ceps;
	@Autowired
	private JdbcTemplate jdbcTemplate;

	@Test
	void consoleEntidadeIsCreatedUpdatedAndSoftDeletedAndRepublished() throws Exception {
		List<OutboxRecord> outbox = new ArrayList<>();
		// Uses a fixed tenant supplier and outbox::add as the sink, so each published record is
		// appended to the list in publish order.
		Publisher publisher = new Publisher(OutboxEntity::new, outbox::add, () -> "DEFAULT_TENANT", objectMapper);
		EntidadeConsumer consumer = new EntidadeConsumer(List.of(), objectMapper, transactionManager, entidades, ceps, publisher);
		UUID id = UUID.randomUUID();
		// The two %s slots are the action and the name; the id, cnpj and ativo stay fixed in every
		// event.
		String event = "{\"action\":\"%s\",\"payload\":{\"id\":\"" + id + "\",\"nome\":\"%s\",\"cnpj\":\"11222333000181\",\"ativo\":true}}";

		consumer.receive(String.format(event, "CREATED", "Prefeitura Console"));
		// The try opens after the create, so the cleanup in finally covers failures in every later
		// step.
		try {
		consumer.receive(String.format(event, "UPDATED", "Prefeitura Alterada"));
		consumer.receive(String.format(event, "DELETED", "x"));

		Map<String, Object> row = jdbcTemplate.queryForMap("select nome, ativo from unico.entidade where entidadeconsole = ?", id.toString());
		assertThat(row.get("nome")).isEqualTo("Prefeitura Alterada");
		// Accepts either "N" or "false", depending on how the column is read.
		assertThat(String.valueOf(row.get("ativo"))).isIn("N", "false");
		// The third action is UPDATED and not DELETED: the soft delete is republished as an
		// update.
		assertThat(outbox).extracting(OutboxRecord::getAction)
				.containsExactly(OutboxActions.CREATED, OutboxActions.UPDATED, OutboxActions.UPDATED);
		// The republished payload after the delete carries ativo false.
		assertThat(objectMapper.readTree(outbox.get(2).getPayload()).get("ativo").asBoolean()).isFalse();

		// Swaps only the id, producing an UPDATED event for an entity that was never created; the
		// consumer rejects it.
		String unknown = String.format(event, "UPDATED", "x").replace(id.toString(), UUID.randomUUID().toString());
		assertThatThrownBy(() -> consumer.receive(unknown)).isInstanceOf(IllegalArgumentException.class);
		} finally {
			// only the console path made it, without the legacy copies the batch unification checks
			jdbcTemplate.update("delete from unico.entidade where entidadeconsole = ?", id.toString());
		}
	}
}
