/*
 * Unchecked exception for failed database commands, keeping the message and its cause.
 */
package br.com.ralronex.di.unificacao;

public class DBCommandException extends RuntimeException {

    private final static long serialVersionUID = 1L;

    public DBCommandException(String message, Throwable cause) {
        super(message, cause);
    }
}
