/*
 * Base of the tests that run the whole program. Loading the class starts the stubs server and
 * recreates the database before any Spring context exists. Each test then reaches the program
 * through TestRestTemplate with root's token, which is cached for the run. The helpers build
 * root-authenticated requests, subscribe to the job websocket, read ids from create answers and
 * make valid CPFs.
 */
package br.com.ralronex.di.support;

import br.com.ralronex.di.UnicoApplication;

import static org.assertj.core.api.Assertions.assertThat;

import com.icegreen.greenmail.util.ServerSetupTest;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.boot.test.web.server.LocalServerPort;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.messaging.converter.MappingJackson2MessageConverter;
import org.springframework.messaging.simp.stomp.StompFrameHandler;
import org.springframework.messaging.simp.stomp.StompHeaders;
import org.springframework.messaging.simp.stomp.StompSession;
import org.springframework.messaging.simp.stomp.StompSessionHandlerAdapter;
import org.springframework.web.socket.client.standard.StandardWebSocketClient;
import org.springframework.web.socket.messaging.WebSocketStompClient;
import org.springframework.web.socket.sockjs.client.SockJsClient;
import org.springframework.web.socket.sockjs.client.WebSocketTransport;

/**
 * The whole program on a random port, against a PostgreSQL database made empty once per test run
 * (DB_NAME, default unico_test), so Liquibase builds the schema and writes ./application.root.
 */
@SpringBootTest(classes = UnicoApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public abstract class ProgramTest {

	private static final String DB_NAME = System.getenv().getOrDefault("TEST_DB_NAME", "unico_test");

	static {
		// The stubs server goes first, because it sets the host system properties the program
		// needs, and the database must exist before the context starts.
		StubsServer.start();
		recreateDatabase();
	}

	@Autowired
	protected TestRestTemplate rest;

	@LocalServerPort
	private int port;

	/**
	 * Static, so root logs in once per JVM rather than once per test instance.
	 */
	private static String token;

	private static void recreateDatabase() {
		String url = String.format("jdbc:postgresql://%s:%s/postgres", env("DB_HOST", "127.0.0.1"), env("DB_PORT", "5432"));
		try (Connection connection = DriverManager.getConnection(url, env("DB_USER", "postgres"), env("DB_PASSWORD", "postgres"));
				Statement statement = connection.createStatement()) {
			// FORCE drops the database even while other sessions are still connected to it.
			statement.execute("DROP DATABASE IF EXISTS " + DB_NAME + " WITH (FORCE)");
			statement.execute("CREATE DATABASE " + DB_NAME);
		} catch (SQLException e) {
			throw new IllegalStateException("Cannot recreate the test database " + DB_NAME, e);
		}
		// Published as a system property before the Spring context starts, so the program's
		// configuration can resolve it.
		System.setProperty("DB_NAME", DB_NAME);
		// a test starts an SMTP server there only while it needs the mail delivered
		System.setProperty("MAIL_PORT", String.valueOf(ServerSetupTest.SMTP.getPort()));
	}

	private static String env(String name, String defaultValue) {
		return System.getenv().getOrDefault(name, defaultValue);
	}

	protected static String rootPassword() {
		try {
			// The file exists only after the context has started, and trim drops any trailing
			// whitespace.
			return Files.readString(Path.of("application.root")).trim();
		} catch (IOException e) {
			throw new IllegalStateException("application.root was not written", e);
		}
	}

	protected ResponseEntity<Map> authenticate(String username, String password) {
		return rest.postForEntity("/api/authenticate", Map.of("username", username, "password", password), Map.class);
	}

	/** Bearer token of root, logged in once per test run. */
	protected String rootToken() {
		if (token == null) {
			token = (String) authenticate("root", rootPassword()).getBody().get("token");
		}
		return token;
	}

	/** The token that {@link #headers()} sends. */
	protected String token() {
		// Subclasses can override this to send another user's token, and every request built from
		// headers() then follows it.
		return rootToken();
	}

	protected HttpHeaders headers() {
		HttpHeaders headers = new HttpHeaders();
		headers.setBearerAuth(token());
		headers.setContentType(MediaType.APPLICATION_JSON);
		return headers;
	}

	protected <T> ResponseEntity<T> call(HttpMethod method, String path, Object body, Class<T> type) {
		return rest.exchange(path, method, new HttpEntity<>(body, headers()), type);
	}

	protected ResponseEntity<String> get(String path) {
		return call(HttpMethod.GET, path, null, String.class);
	}

	/**
	 * Subscribes to /jobinfo-updates as the browser does (SockJS and STOMP); every job event goes into
	 * events. The caller disconnects the session.
	 */
	protected StompSession subscribeJobInfo(BlockingQueue<Map<String, Object>> events) throws Exception {
		WebSocketStompClient client = new WebSocketStompClient(
				new SockJsClient(List.of(new WebSocketTransport(new StandardWebSocketClient()))));
		client.setMessageConverter(new MappingJackson2MessageConverter());
		// The SockJS URL is absolute, so it has to name the /unico-api context path that the rest
		// template adds by itself.
		StompSession session = client.connect("http://localhost:" + port + "/unico-api/rest/jobinfo",
				new StompSessionHandlerAdapter() { }).get(10, TimeUnit.SECONDS);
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
		// Gives the SUBSCRIBE frame time to reach the server, so events from a job launched right
		// after the call are not missed.
		Thread.sleep(500);
		return session;
	}

	/** The id of the record a create call answered with 200. */
	protected static long id(ResponseEntity<Map> response) {
		// Failing with the body as the message shows the server's error whenever a create did not
		// answer 200.
		assertThat(response.getStatusCode()).as("%s", response.getBody()).isEqualTo(HttpStatus.OK);
		return ((Number) response.getBody().get("id")).longValue();
	}

	/** A random CPF with valid check digits, for data that must not clash with other tests'. */
	protected static String newCpf() {
		int[] digits = new int[11];
		for (int i = 0; i < 9; i++) {
			digits[i] = java.util.concurrent.ThreadLocalRandom.current().nextInt(10);
		}
		for (int length = 9; length < 11; length++) {
			int sum = 0;
			for (int i = 0; i < length; i++) {
				// Weights run from length+1 down to 2. For 111444777 the first sum is 162, 1620 %
				// 11 = 3, so the tenth digit is 3. The second sum is then 204, 2040 % 11 = 5,
				// which gives 11144477735.
				sum += digits[i] * (length + 1 - i);
			}
			// The final % 10 turns a remainder of 10 into the digit 0.
			digits[length] = sum * 10 % 11 % 10;
		}
		StringBuilder cpf = new StringBuilder();
		for (int digit : digits) {
			cpf.append(digit);
		}
		return cpf.toString();
	}
}
