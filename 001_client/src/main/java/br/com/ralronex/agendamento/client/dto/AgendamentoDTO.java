package br.com.ralronex.agendamento.client.dto;

import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.http.HttpMethod;

/**
 * A job that the scheduler runs by calling url with httpMethod; cron has five fields
 * (minute hour day-of-month month day-of-week).
 */
@Data
@NoArgsConstructor
public class AgendamentoDTO {
	private String id;
	private String tenant;
	private HttpMethod httpMethod;
	private String url;
	private String cron;
}
