/*
 * Repository for Modulo keyed by Long that adds a finder for every module whose hashString is
 * still null.
 */
package br.com.ralronex.di.repository;

import br.com.ralronex.di.domain.Modulo;
import br.com.ralronex.di.repository.support.UnicoCrudRepository;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public interface Modulos extends UnicoCrudRepository<Modulo, Long> {
    List<Modulo> findAllByHashStringIsNull();
}
