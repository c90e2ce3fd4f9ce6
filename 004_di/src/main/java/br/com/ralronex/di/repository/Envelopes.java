/*
 * Repository bean for Envelope entities keyed by Long, with operations from the shared
 * CrudRepository base.
 */
package br.com.ralronex.di.repository;

import br.com.ralronex.core.repository.support.CrudRepository;
import br.com.ralronex.di.domain.shared.solicitacaoassinatura.Envelope;

import org.springframework.stereotype.Repository;

@Repository
public interface Envelopes extends CrudRepository<Envelope, Long> {
}
