// Stand-in for the maker's outbox library: stored outbox record (table of the application).
package br.com.ralronex.outbox.domain;

import java.time.LocalDateTime;
import java.util.UUID;

public interface OutboxRecord {

	UUID getId();

	void setId(UUID id);

	LocalDateTime getOccurredOn();

	void setOccurredOn(LocalDateTime occurredOn);

	String getKey();

	void setKey(String key);

	String getAggregateType();

	void setAggregateType(String aggregateType);

	String getAggregateId();

	void setAggregateId(String aggregateId);

	OutboxActions getAction();

	void setAction(OutboxActions action);

	String getPayload();

	void setPayload(String payload);

	Boolean getSended();

	void setSended(Boolean sended);

	String getHeaders();

	void setHeaders(String headers);
}
