// Stand-in for the maker's outbox library: runs before a consumer processes an event.
package br.com.ralronex.outbox.hook;

import br.com.ralronex.outbox.domain.OutboxEvent;

@FunctionalInterface
public interface OutBoxBeforeProcessHook {

	void beforeProcess(OutboxEvent event);
}
