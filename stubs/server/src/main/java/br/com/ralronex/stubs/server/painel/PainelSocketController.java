// Stands in for the socket.io server of painel-api: accepts the application's socket (Engine.IO 4 long-polling) and keeps the last message of each room.
package br.com.ralronex.stubs.server.painel;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.context.request.async.DeferredResult;
import org.springframework.web.server.ResponseStatusException;

/**
 * Only the polling transport is offered. The server answers a waiting poll with a ping ("2") after
 * pingInterval; events "__publish_room__" (room, payload) and plain events (name = room) are kept
 * per room and listed at GET /painel-api/api/websocket/salas.
 */
@Slf4j
@RestController
@RequiredArgsConstructor
public class PainelSocketController {

	private static final String SEPARADOR = "\u001e";
	private static final long PING_INTERVAL = 25000;

	private final ObjectMapper mapper;
	private final Map<String, Sessao> sessoes = new ConcurrentHashMap<>();
	private final Map<String, Mensagem> salas = new ConcurrentHashMap<>();

	public record Mensagem(String payload, LocalDateTime recebida) {
	}

	private static class Sessao {
		private final List<String> saida = new ArrayList<>();
		private DeferredResult<String> espera;
		private volatile long visto = System.currentTimeMillis();
	}

	@GetMapping(value = "/painel-api/socket.io/", produces = MediaType.TEXT_PLAIN_VALUE)
	public DeferredResult<String> receber(@RequestParam(required = false) String sid,
			@RequestParam(required = false) String transport) {
		// Only long-polling is served and the handshake offers no upgrades, where a socket.io
		// server also accepts WebSocket.
		if (!"polling".equals(transport)) {
			throw new ResponseStatusException(HttpStatus.BAD_REQUEST, "Transport unknown");
		}
		// A poll left waiting for pingInterval gets a ping, but pongs ("3") are ignored by enviar
		// and no pingTimeout is enforced, so unlike Engine.IO a silent client is dropped only by
		// descartarAbandonadas.
		DeferredResult<String> resultado = new DeferredResult<>(PING_INTERVAL, "2");
		if (sid == null) {
			String novo = UUID.randomUUID().toString();
			sessoes.put(novo, new Sessao());
			resultado.setResult("0{\"sid\":\"" + novo + "\",\"upgrades\":[],\"pingInterval\":" + PING_INTERVAL
					+ ",\"pingTimeout\":20000,\"maxPayload\":1000000}");
			return resultado;
		}
		Sessao sessao = sessao(sid);
		synchronized (sessao) {
			if (sessao.saida.isEmpty()) {
				sessao.espera = resultado;
			} else {
				resultado.setResult(esvaziar(sessao));
			}
		}
		return resultado;
	}

	@PostMapping(value = "/painel-api/socket.io/", produces = MediaType.TEXT_PLAIN_VALUE)
	public String enviar(@RequestParam(required = false) String sid, @RequestBody String corpo) {
		Sessao sessao = sessao(sid);
		for (String pacote : corpo.split(SEPARADOR)) {
			// A connect to a named namespace ("40/ns,") also starts with "40" and gets this reply
			// for the main namespace, without the namespace prefix a socket.io server would echo.
			if (pacote.startsWith("40")) {
				enfileirar(sessao, "40{\"sid\":\"" + UUID.randomUUID() + "\"}");
			} else if (pacote.startsWith("42")) {
				evento(pacote.substring(2));
			} else if (pacote.startsWith("1")) {
				sessoes.remove(sid);
			}
		}
		return "ok";
	}

	@GetMapping("/painel-api/api/websocket/salas")
	public Map<String, Mensagem> salas() {
		return salas;
	}

	/** Drops sessions whose client stopped polling. */
	@Scheduled(fixedDelay = 60000)
	public void descartarAbandonadas() {
		long limite = System.currentTimeMillis() - 2 * PING_INTERVAL - 20000;
		sessoes.values().removeIf(sessao -> sessao.visto < limite);
	}

	private void evento(String json) {
		try {
			JsonNode argumentos = mapper.readTree(json.substring(json.indexOf('[')));
			String nome = argumentos.path(0).asText();
			boolean sala = "__publish_room__".equals(nome);
			String topico = sala ? argumentos.path(1).asText() : nome;
			JsonNode payload = argumentos.path(sala ? 2 : 1);
			salas.put(topico, new Mensagem(payload.isTextual() ? payload.asText() : payload.toString(),
					LocalDateTime.now().withNano(0)));
			log.info("socket.io: mensagem na sala {}", topico);
		} catch (Exception ex) {
			log.warn("socket.io: evento ilegível {}: {}", json, ex.toString());
		}
	}

	private Sessao sessao(String sid) {
		Sessao sessao = sid == null ? null : sessoes.get(sid);
		if (sessao == null) {
			throw new ResponseStatusException(HttpStatus.BAD_REQUEST, "Session ID unknown");
		}
		sessao.visto = System.currentTimeMillis();
		return sessao;
	}

	/** Hands the packet to the waiting poll, or keeps it for the next one. */
	private void enfileirar(Sessao sessao, String pacote) {
		synchronized (sessao) {
			sessao.saida.add(pacote);
			DeferredResult<String> espera = sessao.espera;
			sessao.espera = null;
			if (espera != null) {
				String pacotes = esvaziar(sessao);
				if (!espera.setResult(pacotes)) {
					sessao.saida.add(pacotes);
				}
			}
		}
	}

	private static String esvaziar(Sessao sessao) {
		String pacotes = String.join(SEPARADOR, sessao.saida);
		sessao.saida.clear();
		return pacotes;
	}
}
