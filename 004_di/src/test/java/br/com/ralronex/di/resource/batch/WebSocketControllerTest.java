package br.com.ralronex.di.resource.batch;

import static org.assertj.core.api.Assertions.assertThat;

import br.com.ralronex.di.support.ProgramTest;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.web.server.LocalServerPort;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.messaging.converter.MappingJackson2MessageConverter;
import org.springframework.messaging.simp.stomp.StompFrameHandler;
import org.springframework.messaging.simp.stomp.StompHeaders;
import org.springframework.messaging.simp.stomp.StompSession;
import org.springframework.messaging.simp.stomp.StompSessionHandlerAdapter;
import org.springframework.web.socket.client.standard.StandardWebSocketClient;
import org.springframework.web.socket.messaging.WebSocketStompClient;
import org.springframework.web.socket.sockjs.client.SockJsClient;
import org.springframework.web.socket.sockjs.client.WebSocketTransport;

class WebSocketControllerTest extends ProgramTest {

	@LocalServerPort
	private int port;

	@Test
	void aJobRunSendsItsStatusToTheJobinfoSubscribers() throws Exception {
		WebSocketStompClient client = new WebSocketStompClient(
				new SockJsClient(List.of(new WebSocketTransport(new StandardWebSocketClient()))));
		client.setMessageConverter(new MappingJackson2MessageConverter());
		BlockingQueue<Map<String, Object>> events = new LinkedBlockingQueue<>();
		StompSession session = client.connect("http://localhost:" + port + "/unico-api/rest/jobinfo",
				new StompSessionHandlerAdapter() { }).get(10, TimeUnit.SECONDS);
		try {
			session.subscribe("/jobinfo-updates", new StompFrameHandler() {
				@Override
				public Type getPayloadType(StompHeaders headers) {
					return Map.class;
				}

				@Override
				@SuppressWarnings("unchecked")
				public void handleFrame(StompHeaders headers, Object payload) {
					events.add((Map<String, Object>) payload);
				}
			});
			Thread.sleep(500);

			assertThat(call(HttpMethod.POST, "/rest/jobs/Migrar_Arquivos", null, String.class).getStatusCode())
					.isEqualTo(HttpStatus.OK);

			List<String> received = new ArrayList<>();
			Map<String, Object> event;
			while ((event = events.poll(10, TimeUnit.SECONDS)) != null && !event.toString().contains("STARTED")) {
				received.add(event.toString());
			}
			assertThat(event).as("events received: %s", received).isNotNull();
		} finally {
			session.disconnect();
			client.stop();
		}
	}
}
