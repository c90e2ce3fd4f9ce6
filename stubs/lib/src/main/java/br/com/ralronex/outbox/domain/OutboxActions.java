// Stand-in for the maker's outbox library: action of an outbox event.
package br.com.ralronex.outbox.domain;

public enum OutboxActions {
	CREATED, UPDATED, DELETED
}
