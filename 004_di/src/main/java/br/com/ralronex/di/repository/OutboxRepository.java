/*
 * Spring Data CrudRepository for OutboxEntity rows keyed by UUID.
 */
package br.com.ralronex.di.repository;

import br.com.ralronex.di.domain.outbox.OutboxEntity;

import java.util.UUID;

import org.springframework.data.repository.CrudRepository;

public interface OutboxRepository extends CrudRepository<OutboxEntity, UUID> {
}
