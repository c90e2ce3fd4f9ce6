/*
 * Feeds UsuarioConsumer the CREATED, UPDATED and DELETED events for one console id and a generated
 * CPF username, calling receive as the listener container would. It then checks that unico.usuario
 * holds exactly one row for that username, with the name from the update. The DELETED event
 * carries the name "Apagada", so the final name shows the delete did not overwrite it. The single
 * row shows that create and update land on the same user.
 */
package br.com.ralronex.di.outboxdataintegration.consumer;

import static org.assertj.core.api.Assertions.assertThat;

import br.com.ralronex.di.support.ProgramTest;
import br.com.ralronex.di.service.UsuarioService;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * The listener container is off in the default start (the consumers need the cloud outbox beans),
 * so the console message is handed to the consumer the way the container would.
 */
class UsuarioConsumerTest extends ProgramTest {

	@Autowired
	private ObjectMapper objectMapper;
	@Autowired
	private PlatformTransactionManager transactionManager;
	@Autowired
	private UsuarioService usuarioService;
	@Autowired
	private JdbcTemplate jdbcTemplate;

	@Test
	void createdThenUpdatedConsoleUserLandsOnOneUnicoUser() throws Exception {
		UsuarioConsumer consumer = new UsuarioConsumer(List.of(), objectMapper, transactionManager, usuarioService);
		UUID id = UUID.randomUUID();
		// The final query filters on this username.
		String username = newCpf();
		// Unlike the entity events, these events carry the tenant in "key"; the slots are the
		// action and nomeCompleto.
		String event = "{\"action\":\"%s\",\"key\":\"DEFAULT_TENANT\",\"payload\":{\"id\":\"" + id + "\",\"username\":\""
				+ username + "\",\"nomeCompleto\":\"%s\",\"email\":\"c@exemplo.example\",\"ativo\":true}}";

		consumer.receive(String.format(event, "CREATED", "Maria Console"));
		consumer.receive(String.format(event, "UPDATED", "Maria Alterada"));
		consumer.receive(String.format(event, "DELETED", "Apagada"));

		// containsExactly fails both on a duplicate row and on a name changed by the delete.
		assertThat(jdbcTemplate.queryForList("select nome from unico.usuario where usuario = ?", String.class, username))
				.containsExactly("Maria Alterada");
	}

}
