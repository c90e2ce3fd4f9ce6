/*
 * Final unchecked exception whose only constructor requires both a message and a cause.
 */
package br.com.ralronex.di.exception;

public final class DownloadException extends RuntimeException {

    public DownloadException(String mensagem, Exception cause) {
        super(mensagem, cause);
    }

}
