/*
 * Final checked exception, so callers must catch or declare it; it takes a message, optionally
 * with a cause.
 */
package br.com.ralronex.di.exception;

public final class QueryExecutionException extends Exception {

    public QueryExecutionException(String mensagem, Exception exception) {
        super(mensagem, exception);
    }

    public QueryExecutionException(String mensagem) {
        super(mensagem);
    }
}
