// Stand-in for the maker's outbox library: writes outbox records in the caller's transaction.
package br.com.ralronex.outbox.publisher;

import br.com.ralronex.outbox.domain.OutboxActions;
import br.com.ralronex.outbox.domain.OutboxRecord;
import br.com.ralronex.outbox.domain.Payload;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.time.LocalDateTime;
import java.util.UUID;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public class Publisher {

	private final RecordEntityClass recordEntityClass;
	private final RecordSaver recordSaver;
	private final PublishKey publishKey;
	private final ObjectMapper objectMapper;

	/**
	 * Takes any event DTO; its aggregate type (the exchange) comes from Payload, else from its own
	 * aggregateType property, else from its class name.
	 */
	public void publish(OutboxActions action, Object payload) {
		JsonNode json = objectMapper.valueToTree(payload);
		String aggregateType = payload instanceof Payload event ? event.getAggregateType()
				: json.hasNonNull("aggregateType") ? json.get("aggregateType").asText() : payload.getClass().getSimpleName();
		OutboxRecord record = recordEntityClass.newRecord();
		record.setId(UUID.randomUUID());
		record.setOccurredOn(LocalDateTime.now());
		record.setKey(publishKey.getKey());
		record.setAggregateType(aggregateType);
		record.setAggregateId(json.hasNonNull("id") ? json.get("id").asText() : null);
		record.setAction(action);
		try {
			record.setPayload(objectMapper.writeValueAsString(json));
		} catch (JsonProcessingException ex) {
			throw new IllegalStateException("Não foi possível serializar o evento " + aggregateType, ex);
		}
		record.setSended(Boolean.FALSE);
		record.setHeaders("{}");
		recordSaver.save(record);
	}
}
