/*
 * Formats a stored CPF/CNPJ by person type: null stays null, FISICA is formatted as CPF, and any
 * other type, null included, as CNPJ.
 */
package br.com.ralronex.di.service;

import br.com.ralronex.core.enumerable.common.TipoPessoa;
import br.com.ralronex.core.utils.CpfCnpjUtils;

public final class PessoaUtils {

    public static String getFormattedCnpjCpf(TipoPessoa tipoPessoa, String cnpjCpf) {

        if (cnpjCpf == null) {
            return null;
        }

        if (TipoPessoa.FISICA.equals(tipoPessoa)) {
            return CpfCnpjUtils.formatCpf(cnpjCpf);
        }

        return CpfCnpjUtils.formatCnpj(cnpjCpf);
    }
}
