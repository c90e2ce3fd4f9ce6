/*
 * Saves DocumentoPessoa records so that a person keeps one row per document identity. save first
 * picks the row to write, which is the stored row, a matching existing row or the incoming entity.
 * From the request it copies only the validity date, a fresh change date and the attached file,
 * then calls the inherited save.
 */
package br.com.ralronex.di.service;

import static java.util.Objects.nonNull;

import br.com.ralronex.di.domain.DocumentoPessoa;
import br.com.ralronex.di.domain.shared.Arquivo;

import java.io.Serializable;
import java.time.LocalDate;
import java.util.List;

import lombok.AllArgsConstructor;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.security.core.Authentication;
import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor(onConstructor = @__(@Autowired))
public class DocumentoPessoaService extends CrudServicePessoaInverse<DocumentoPessoa, Long> {

    private final ArquivoServiceImpl arquivoService;

    @Override
    public DocumentoPessoa save(DocumentoPessoa entity, Authentication authentication) {

        DocumentoPessoa entityUpdated = entity;

        if (nonNull(entity.getId())) {
            //Na atualização, não será inserido um novo registro para documento de pessoa.
            entityUpdated = findById(entity.getId()).get();
        } else {
            //Na inserção, verificamos se já existe um registro.
            List<DocumentoPessoa> pessoaDocumentos = findAll(Specification.where(
                    docAlreadyExists(entity.getPessoa().getId(),
                                     entity.getDoc().getDocumento().getId(),
                                     entity.getDoc().getNumeroDocumento(),
                                     entity.getDoc().getDataEmissao())));
            // When several rows match, only the first one returned is updated. An empty list keeps
            // the incoming entity, so it is inserted as a new row.
            if (!pessoaDocumentos.isEmpty()) {
                entityUpdated = pessoaDocumentos.get(0);
            }
        }

        // When an existing row is reused, only these fields come from the request, and its
        // document, number and issue date stay as stored. For example, resending a document with a
        // new validity date changes that date on the matched row.
        entityUpdated.getDoc().setDataAlteracao(LocalDate.now());
        entityUpdated.getDoc().setDataValidade(entity.getDoc().getDataValidade());

        // The file is looked up by id so the managed Arquivo is attached. A request with no file,
        // or a file with no id, clears the attachment, so leaving it out detaches any stored file.
        if (nonNull(entity.getDoc().getArquivo()) && nonNull(entity.getDoc().getArquivo().getId())) {
            Arquivo arquivo = arquivoService.findById(entity.getDoc().getArquivo().getId()).get();
            entityUpdated.getDoc().setArquivo(arquivo);
        } else {
            entityUpdated.getDoc().setArquivo(null);
        }

        return super.save(entityUpdated, authentication);
    }

    /**
     * Builds an AND of four equality tests: pessoa.id, doc.documento.id, doc.numeroDocumento and
     * doc.dataEmissao. The intersection cast also makes the lambda Serializable.
     */
    private Specification<DocumentoPessoa> docAlreadyExists(Long pessoa,
                                                            Long documento,
                                                            String numeroDocumento,
                                                            LocalDate dataEmissao) {
        return (Specification<DocumentoPessoa> & Serializable)
                (root, query, criteriaBuilder) ->

                        criteriaBuilder.and(criteriaBuilder.equal(root.get("pessoa").get("id"), pessoa),
                                criteriaBuilder.equal(root.get("doc").get("documento").get("id"), documento),
                                criteriaBuilder.equal(root.get("doc").get("numeroDocumento"), numeroDocumento),
                                criteriaBuilder.equal(root.get("doc").get("dataEmissao"), dataEmissao));

    }
}
