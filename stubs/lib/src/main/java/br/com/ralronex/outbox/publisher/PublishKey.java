// Stand-in for the maker's outbox library: key (tenant id) of new outbox records.
package br.com.ralronex.outbox.publisher;

@FunctionalInterface
public interface PublishKey {

	String getKey();
}
