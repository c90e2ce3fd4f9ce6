// Stands in for agendamento-api (job scheduler of the platform): schedules kept in memory.
package br.com.ralronex.stubs.server.agendamento;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.format.annotation.DateTimeFormat;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.scheduling.support.CronExpression;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.server.ResponseStatusException;

/**
 * A schedule is a cron of five fields (minute hour day month weekday) or a single date-time. When
 * it falls due the server calls its url with its httpMethod if {@code stubs.agendamento.disparar}
 * is on, and logs it otherwise.
 */
@Slf4j
@RestController
@RequestMapping("/agendamento-api/api/agendamentos")
public class AgendamentoController {

	private final boolean disparar;
	private final Map<String, Agendamento> agendamentos = new ConcurrentHashMap<>();

	public AgendamentoController(@Value("${stubs.agendamento.disparar:false}") boolean disparar) {
		this.disparar = disparar;
	}

	public record AgendamentoDTO(String id, String tenant, String httpMethod, String url, String cron) {
	}

	public record Agendamento(String id, String tenant, String cron, String url, Instant nextExecution,
			@JsonIgnore String httpMethod) {
	}

	@PostMapping(value = "/create", produces = MediaType.TEXT_PLAIN_VALUE)
	public String create(@RequestBody AgendamentoDTO dto) {
		Instant proxima = proxima(dto.cron(), Instant.now())
				.orElseThrow(() -> new ResponseStatusException(HttpStatus.BAD_REQUEST, "Cron sem próxima execução: " + dto.cron()));
		return salvar(dto, dto.cron(), proxima);
	}

	@PostMapping(value = "/create-schedule/{datetime}", produces = MediaType.TEXT_PLAIN_VALUE)
	public String createSchedule(@RequestBody AgendamentoDTO dto,
			@PathVariable @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) LocalDateTime datetime) {
		return salvar(dto, null, datetime.atZone(ZoneId.systemDefault()).toInstant());
	}

	/** 200 with the schedule, or 200 with no body when there is none. */
	@GetMapping("/find")
	public ResponseEntity<Agendamento> find(@RequestParam(required = false) String tenant, @RequestParam String id) {
		return agendamentos.values().stream()
				.filter(a -> a.id().equals(id) && (tenant == null || tenant.equals(a.tenant())))
				.findFirst().map(ResponseEntity::ok).orElseGet(() -> ResponseEntity.ok().build());
	}

	@GetMapping("/next")
	public Instant next(@RequestParam String cron) {
		return proxima(cron, Instant.now())
				.orElseThrow(() -> new ResponseStatusException(HttpStatus.BAD_REQUEST, "Cron sem próxima execução: " + cron));
	}

	@DeleteMapping
	public void deleteById(@RequestParam String tenant, @RequestParam String id) {
		if (agendamentos.remove(chave(tenant, id)) == null) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND, "Agendamento não encontrado: " + id);
		}
	}

	@Scheduled(fixedDelay = 30000, initialDelay = 30000)
	public void executarVencidos() {
		Instant agora = Instant.now();
		agendamentos.values().stream().filter(a -> !a.nextExecution().isAfter(agora)).forEach(a -> {
			executar(a);
			Optional<Instant> proxima = a.cron() == null ? Optional.empty() : proxima(a.cron(), agora);
			if (proxima.isPresent()) {
				agendamentos.put(chave(a.tenant(), a.id()),
						new Agendamento(a.id(), a.tenant(), a.cron(), a.url(), proxima.get(), a.httpMethod()));
			} else {
				agendamentos.remove(chave(a.tenant(), a.id()));
			}
		});
	}

	private void executar(Agendamento agendamento) {
		if (!disparar) {
			log.info("Agendamento {} (tenant {}) venceu: {} {} (disparo desligado)", agendamento.id(), agendamento.tenant(),
					agendamento.httpMethod(), agendamento.url());
			return;
		}
		try {
			HttpRequest request = HttpRequest.newBuilder(URI.create(agendamento.url())).timeout(Duration.ofMinutes(1))
					.header("tenant", StringUtils.defaultString(agendamento.tenant()))
					.method(agendamento.httpMethod(), HttpRequest.BodyPublishers.noBody()).build();
			HttpResponse<Void> resposta = HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.discarding());
			log.info("Agendamento {} executado: {} {} -> {}", agendamento.id(), agendamento.httpMethod(), agendamento.url(),
					resposta.statusCode());
		} catch (Exception ex) {
			log.warn("Agendamento {} falhou: {} {}: {}", agendamento.id(), agendamento.httpMethod(), agendamento.url(),
					ex.toString());
		}
	}

	private String salvar(AgendamentoDTO dto, String cron, Instant proxima) {
		if (StringUtils.isAnyBlank(dto.id(), dto.url())) {
			throw new ResponseStatusException(HttpStatus.BAD_REQUEST, "id e url são obrigatórios");
		}
		String metodo = StringUtils.defaultIfBlank(dto.httpMethod(), "POST");
		agendamentos.put(chave(dto.tenant(), dto.id()), new Agendamento(dto.id(), dto.tenant(), cron, dto.url(), proxima, metodo));
		log.info("Agendamento {} (tenant {}) salvo; próxima execução {}", dto.id(), dto.tenant(), proxima);
		return dto.id();
	}

	/** Next time after {@code depois} in the server's zone; empty when the cron never fires again. */
	private static Optional<Instant> proxima(String cron, Instant depois) {
		if (StringUtils.isBlank(cron) || cron.trim().split("\\s+").length != 5) {
			throw new ResponseStatusException(HttpStatus.BAD_REQUEST, "Cron deve ter 5 campos: " + cron);
		}
		try {
			LocalDateTime proxima = CronExpression.parse("0 " + cron.trim()).next(LocalDateTime.ofInstant(depois, ZoneId.systemDefault()));
			return Optional.ofNullable(proxima).map(p -> p.atZone(ZoneId.systemDefault()).toInstant());
		} catch (IllegalArgumentException ex) {
			throw new ResponseStatusException(HttpStatus.BAD_REQUEST, "Cron inválido: " + cron, ex);
		}
	}

	private static String chave(String tenant, String id) {
		return tenant + "|" + id;
	}
}
