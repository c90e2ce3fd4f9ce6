// Stand-in for the maker's outbox library: message sent to RabbitMQ for one outbox record.
package br.com.ralronex.outbox.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.time.LocalDateTime;
import java.util.UUID;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class OutboxEvent {

	private UUID id;
	private LocalDateTime occurredOn;
	/** Tenant id of the record. */
	private String key;
	private String aggregateType;
	private String aggregateId;
	private OutboxActions action;
	/** Payload as JSON text. */
	private String payload;
	private String headers;

	public static OutboxEvent of(OutboxRecord record) {
		OutboxEvent event = new OutboxEvent();
		event.setId(record.getId());
		event.setOccurredOn(record.getOccurredOn());
		event.setKey(record.getKey());
		event.setAggregateType(record.getAggregateType());
		event.setAggregateId(record.getAggregateId());
		event.setAction(record.getAction());
		event.setPayload(record.getPayload());
		event.setHeaders(record.getHeaders());
		return event;
	}
}
