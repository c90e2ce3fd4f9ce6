/*
 * Checks that launching a job pushes status events to subscribers of the job-info topic. The test
 * subscribes first, launches Migrar_Arquivos as root, then drains events until one mentions
 * STARTED.
 */
package br.com.ralronex.di.resource.batch;

import static org.assertj.core.api.Assertions.assertThat;

import br.com.ralronex.di.support.ProgramTest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.messaging.simp.stomp.StompSession;

class WebSocketControllerTest extends ProgramTest {

	@Test
	void aJobRunSendsItsStatusToTheJobinfoSubscribers() throws Exception {
		BlockingQueue<Map<String, Object>> events = new LinkedBlockingQueue<>();
		StompSession session = subscribeJobInfo(events);
		try {
			assertThat(call(HttpMethod.POST, "/rest/jobs/Migrar_Arquivos", null, String.class).getStatusCode())
					.isEqualTo(HttpStatus.OK);

			List<String> received = new ArrayList<>();
			Map<String, Object> event;
			// Each poll waits up to 10 seconds, and a null ends the loop. The events seen before
			// it go into the failure message.
			while ((event = events.poll(10, TimeUnit.SECONDS)) != null && !event.toString().contains("STARTED")) {
				received.add(event.toString());
			}
			assertThat(event).as("events received: %s", received).isNotNull();
		} finally {
			// Always disconnects, even after a failed assertion, because subscribeJobInfo leaves
			// that to the caller.
			session.disconnect();
		}
	}
}
