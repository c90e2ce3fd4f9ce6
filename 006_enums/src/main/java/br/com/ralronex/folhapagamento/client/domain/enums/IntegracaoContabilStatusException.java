/*
 * Unchecked exception for a status of the integração contábil that cannot be found.
 */
package br.com.ralronex.folhapagamento.client.domain.enums;

public class IntegracaoContabilStatusException extends RuntimeException {

    public IntegracaoContabilStatusException(String message) {
        super(message);
    }

    /**
     * Builds the exception with its fixed message and takes no argument.
     */
    public static IntegracaoContabilStatusException notFound() {
        return new IntegracaoContabilStatusException("Status da integração contábil não encontrado.");
    }
}
