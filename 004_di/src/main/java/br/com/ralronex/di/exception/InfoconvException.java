/*
 * Unchecked exception the INFOCONV client throws, with a message alone or with a wrapped cause.
 */
package br.com.ralronex.di.exception;

public class InfoconvException extends RuntimeException {

    public InfoconvException(String message) {
        super(message);
    }

    public InfoconvException(String message, Throwable cause) {
        super(message, cause);
    }
}
