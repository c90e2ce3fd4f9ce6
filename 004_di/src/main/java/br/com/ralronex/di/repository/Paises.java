/*
 * Repository for Pais that finds a country by description ignoring case, returning an empty
 * Optional when none matches.
 */
package br.com.ralronex.di.repository;

import br.com.ralronex.di.domain.Pais;
import br.com.ralronex.di.repository.support.UnicoCrudRepository;

import java.util.Optional;

import org.springframework.stereotype.Repository;

@Repository
public interface Paises extends UnicoCrudRepository<Pais, Long> {

    Optional<Pais> findByDescricaoIgnoreCase(String descricaoPais);
}
