/*
 * Unchecked exception built from either a message or a wrapped cause.
 */
package br.com.ralronex.di.exception;

public class DataTypeException extends RuntimeException {

    public DataTypeException(String message) { super(message); }

    public DataTypeException(Throwable cause) { super(cause); }
}
