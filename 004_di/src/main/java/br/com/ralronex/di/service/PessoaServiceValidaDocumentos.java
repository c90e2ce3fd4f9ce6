/*
 * Checks each attached document of a person and records a violation when its issue date falls
 * after its validity date; service accounts are skipped entirely.
 */
package br.com.ralronex.di.service;

import br.com.ralronex.core.validation.EloViolation;
import br.com.ralronex.di.domain.Pessoa;
import br.com.ralronex.di.domain.PessoaDocumento;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class PessoaServiceValidaDocumentos {

    public void validateDocumento(Pessoa entity, List<EloViolation> violations) {

        if (entity.getIsServiceAccount()) return;

        for (PessoaDocumento documentoPessoa : entity.getDocumentos()) {

            // Both dates must be present, so a document missing either is not checked; equal dates
            // pass because isAfter is strict.
            if (documentoPessoa.getDoc().getDataEmissao() != null
                    && documentoPessoa.getDoc().getDataValidade() != null
                    && documentoPessoa.getDoc().getDataEmissao().isAfter(documentoPessoa.getDoc().getDataValidade())) {
                violations.add(new EloViolation("Data de Emissão Posterior a Data de Validade", "Documentos Anexos:",
                        "doc.arquivo.content", PessoaDocumento.class));
            }
        }
    }
}
