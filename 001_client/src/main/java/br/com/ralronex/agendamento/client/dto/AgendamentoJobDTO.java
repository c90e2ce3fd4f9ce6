/*
 * Lombok-generated mutable bean describing a scheduled job: its id, tenant, cron, target url and
 * the instant it next runs.
 */
package br.com.ralronex.agendamento.client.dto;

import java.time.Instant;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class AgendamentoJobDTO {
	private String id;
	private String tenant;
	private String cron;
	private String url;
	private Instant nextExecution;
}
