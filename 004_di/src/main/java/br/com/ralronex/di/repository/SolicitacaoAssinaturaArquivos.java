/*
 * Repository for SolicitacaoAssinaturaArquivo entities, with two derived queries keyed on an
 * arquivo id.
 */
package br.com.ralronex.di.repository;

import br.com.ralronex.core.repository.support.CrudRepository;
import br.com.ralronex.di.domain.shared.solicitacaoassinatura.SolicitacaoAssinaturaArquivo;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public interface SolicitacaoAssinaturaArquivos extends CrudRepository<SolicitacaoAssinaturaArquivo, Long> {

    /**
     * True when the arquivo is linked to any SolicitacaoAssinatura other than the given id.
     */
    Boolean existsByArquivoIdAndSolicitacaoAssinaturaIdNot(Long arquivoId, Long solicitacaoAssinaturaId);

    List<SolicitacaoAssinaturaArquivo> findByArquivoId(Long arquivoId);

}
