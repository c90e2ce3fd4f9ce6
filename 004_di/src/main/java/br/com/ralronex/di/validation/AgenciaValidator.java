/*
 * Validates an agency's CNPJ only when one is given, checking its check digits through the shared
 * helper and asking the repository whether the CNPJ is already registered. Failures are collected
 * as violations and returned rather than thrown.
 */
package br.com.ralronex.di.validation;

import br.com.ralronex.core.utils.CpfCnpjUtils;
import br.com.ralronex.core.validation.EloValidatorAbstract;
import br.com.ralronex.core.validation.EloViolation;
import br.com.ralronex.di.domain.Agencia;
import br.com.ralronex.di.repository.Agencias;

import java.util.ArrayList;
import java.util.List;

import lombok.RequiredArgsConstructor;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class AgenciaValidator extends EloValidatorAbstract<Agencia> {

    private final Agencias repository;

    @Override
    public List<EloViolation> valid(final Agencia agencia) {
        List<EloViolation> violations = new ArrayList<>();
        // A null or blank CNPJ skips both checks and yields an empty list. Otherwise both checks
        // run independently, so a value that is both invalid and already registered produces two
        // violations.
        if (StringUtils.isNotBlank(agencia.getCnpj())) {
            isValidCnpj(agencia.getCnpj(), violations);
            isDuplicatedCnpj(agencia, violations);
        }
        return violations;
    }

    private void isValidCnpj(final String cnpj, List<EloViolation> violations) {
        if (!CpfCnpjUtils.isValidCnpj(cnpj)) {
            violations.add(new EloViolation("CNPJ informado é inválido!"));
        }
    }

    private void isDuplicatedCnpj(final Agencia agencia, List<EloViolation> violations) {
        // The agency's own id is passed along with the CNPJ; which records count as a match is
        // decided by the repository query.
        if (repository.existsCnpj(agencia.getCnpj(), agencia.getId())) {
            violations.add(new EloViolation("CNPJ já cadastrado!"));
        }
    }
}
