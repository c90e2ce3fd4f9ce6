/*
 * Repository for PessoaOcorrencia keyed by Long that declares nothing beyond its
 * ReadOnlyRepository base.
 */
package br.com.ralronex.di.repository;

import br.com.ralronex.core.repository.support.ReadOnlyRepository;
import br.com.ralronex.di.domain.PessoaOcorrencia;

public interface PessoaOcorrenciaRepository extends ReadOnlyRepository<PessoaOcorrencia, Long> {
}
