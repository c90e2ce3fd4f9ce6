/*
 * Reports duplicate documents attached to a person. Documents are grouped by a key built from
 * issue date, number and document type id. Each group holding more than one document adds a single
 * violation, described by the group's first member.
 */
package br.com.ralronex.di.validation;

import br.com.ralronex.core.validation.EloValidatorAbstract;
import br.com.ralronex.core.validation.EloViolation;
import br.com.ralronex.di.domain.Pessoa;
import br.com.ralronex.di.domain.PessoaDocumento;

import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.stereotype.Component;

@Component
public class EloValidatorDocumentoPessoa extends EloValidatorAbstract<Pessoa> {

    public static final String MESSAGE_DOCUMENTO_EXISTENTE = "Este Documento/Certidão já Existe: ";

    private void addViolationIfDuplicate(List<EloViolation> violations, List<PessoaDocumento> listDocumentoPessoa) {
        if (listDocumentoPessoa.size() > 1) {
            // Describing only the first member is enough because every member of a group shares
            // date, number and type. The text shows the type's description, which is not part of
            // the key, and formats the date as day/month/year.
            var pessoaDocumento = listDocumentoPessoa.get(0);
            String documento = String.format("Documento: %s Número: %s Data Emissão: %s",
                    pessoaDocumento.getDoc().getDocumento().getDescricao(),
                    pessoaDocumento.getDoc().getNumeroDocumento(),
                    pessoaDocumento.getDoc().getDataEmissao().format(DateTimeFormatter.ofPattern("dd/MM/yyyy")));
            violations.add(new EloViolation(MESSAGE_DOCUMENTO_EXISTENTE + documento, "Documentos Anexos:"));
        }
    }

    private String getKeyDocumentoPessoa(PessoaDocumento documentoPessoa) {
        // Documents count as duplicates when issue date (ISO form), number and document type id,
        // joined in that order with a separator, are equal.
        return documentoPessoa.getDoc().getDataEmissao().toString() + "|" + documentoPessoa.getDoc().getNumeroDocumento() + "|" + documentoPessoa.getDoc().getDocumento().getId().toString();
    }


    protected void registerValidator() {
        registerValidator("documentos");
    }

    @Override
    public List<EloViolation> valid(Pessoa entity) {
        List<EloViolation> violations = new ArrayList<>();

        // Two documents with the same number and type but different issue dates get different
        // keys, land in separate groups and are not flagged.
        var map = entity.getDocumentos().stream().collect(Collectors.groupingBy(i -> getKeyDocumentoPessoa(i)));
        // A group of three identical documents still adds only one violation.
        map.forEach((k, v) -> addViolationIfDuplicate(violations, v));

        return violations;
    }
}
