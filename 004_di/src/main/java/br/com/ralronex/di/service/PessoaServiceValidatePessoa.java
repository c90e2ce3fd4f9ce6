/*
 * Blocks changing a person's CPF/CNPJ once the stored value is a valid one.
 */
package br.com.ralronex.di.service;

import br.com.ralronex.core.service.support.CrudServiceException;
import br.com.ralronex.core.utils.CpfCnpjUtils;
import br.com.ralronex.core.validation.EloViolation;
import br.com.ralronex.di.domain.Pessoa;

import java.util.List;
import java.util.Optional;

import org.springframework.stereotype.Service;

@Service
public class PessoaServiceValidatePessoa {

    public void validCnpjCpfChanges(Pessoa pessoaBeforeChange, List<String> changes) {

        // Any change path containing /cnpjCpf counts; without such a path nothing is checked.
        if (changes.stream().noneMatch(string -> string.contains("/cnpjCpf"))) {
            return;
        }

        // A null or invalid stored number may still be replaced; only a valid one makes the call
        // throw, quoting the old number.
        Optional.ofNullable(pessoaBeforeChange.getCnpjCpf()).ifPresent(cnpjCpf -> {
            if (CpfCnpjUtils.isValidCpfCnpj(pessoaBeforeChange.getCnpjCpf())) {
                CrudServiceException.throwExceptionViolations(List.of(new EloViolation(String.format("Não é permitido alterar CNPJ/CPF válido. Pessoa %s", cnpjCpf))));
            }
        });
    }
}
