// Stand-in for the maker's outbox library: body of an outbox event.
package br.com.ralronex.outbox.domain;

public interface Payload {

	/**
	 * Exchange the event goes to; payload classes name their own.
	 */
	default String getAggregateType() {
		return getClass().getSimpleName();
	}
}
