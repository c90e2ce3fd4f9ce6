// Stand-in for the maker's outbox library: factory of the application's outbox record entity.
package br.com.ralronex.outbox.publisher;

import br.com.ralronex.outbox.domain.OutboxRecord;

@FunctionalInterface
public interface RecordEntityClass {

	OutboxRecord newRecord();
}
