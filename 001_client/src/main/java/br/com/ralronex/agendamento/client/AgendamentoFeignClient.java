/*
 * Declares a declarative HTTP client for the remote agendamento API; Spring Cloud OpenFeign backs
 * each method with a request to one base URL and maps the responses to Java types.
 */
package br.com.ralronex.agendamento.client;

import br.com.ralronex.agendamento.client.dto.AgendamentoDTO;
import br.com.ralronex.agendamento.client.dto.AgendamentoJobDTO;

import java.time.Instant;
import java.time.LocalDateTime;
import java.util.Optional;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.format.annotation.DateTimeFormat;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The base URL comes from the eureka-host property, falling back to localhost:8761, and every
 * mapping below is appended to it.
 */
@FeignClient(name = "agendamento", url = "${eureka-host:http://localhost:8761}/agendamento-api/api/agendamentos")
public interface AgendamentoFeignClient {

	@PostMapping("/create")
	public String create(@RequestBody AgendamentoDTO agendamento);
	
	/**
	 * The date-time travels in the path as ISO-8601 text.
	 */
	@PostMapping("/create-schedule/{datetime}")
	public String createSchedule(@RequestBody AgendamentoDTO agendamento,
			@DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) @PathVariable("datetime")LocalDateTime dataHora);
	
	/**
	 * When tenant is null it is left off the query.
	 */
	@GetMapping("/find")
	public Optional<AgendamentoJobDTO> find(@RequestParam(name = "tenant", required = false) String tenant, 
			@RequestParam(name = "id") String id);

	@GetMapping("/next")
	public Instant next(@RequestParam("cron") String cron);
	
	/**
	 * Sends DELETE to the base path itself, with both parameters required.
	 */
	@DeleteMapping
	Void deleteById(@RequestParam(name = "tenant") String tenant, 
			@RequestParam(name = "id") String id);
}
