// Stand-in for the maker's outbox library: persists an outbox record.
package br.com.ralronex.outbox.publisher;

import br.com.ralronex.outbox.domain.OutboxRecord;

@FunctionalInterface
public interface RecordSaver {

	void save(OutboxRecord record);
}
