/*
 * Unchecked query failure that can be thrown without a throws clause, created from a cause, a
 * message or both.
 */
package br.com.ralronex.di.exception;

public class RuntimeQueryExecutionException extends RuntimeException {

    public RuntimeQueryExecutionException(Throwable e) {
        super(e);
    }

    public RuntimeQueryExecutionException(String error, Throwable e) {
        super(error, e);
    }

    public RuntimeQueryExecutionException(String error) {
        super(error);
    }

}
