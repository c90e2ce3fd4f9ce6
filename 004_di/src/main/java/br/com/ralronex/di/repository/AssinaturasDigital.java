package br.com.ralronex.di.repository;

import br.com.ralronex.core.repository.support.CrudRepository;
import br.com.ralronex.di.domain.shared.AssinaturaDigital;

import org.springframework.stereotype.Repository;

/**
 * CRUD-only access to AssinaturaDigital, keyed by Long id.
 */
@Repository
public interface AssinaturasDigital extends CrudRepository<AssinaturaDigital, Long> {

}
