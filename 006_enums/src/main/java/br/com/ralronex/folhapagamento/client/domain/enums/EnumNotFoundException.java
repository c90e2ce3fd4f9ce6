/*
 * Unchecked exception for a value that matches no enum constant.
 */
package br.com.ralronex.folhapagamento.client.domain.enums;

public class EnumNotFoundException extends RuntimeException {

    public EnumNotFoundException(String message) {
        super(message);
    }

    /**
     * Puts the rejected value in brackets in the message.
     */
    public static EnumNotFoundException withName(String name) {
        return new EnumNotFoundException(String.format("Valor [%s] não encontrado.", name));
    }
}
