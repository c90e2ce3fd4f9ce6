package br.com.ralronex.di.exception;

/**
 * Falha ao montar ou gerar um relatório.
 */
public class ReportException extends RuntimeException {

    public ReportException(String message) {
        super(message);
    }

    public ReportException(String message, Throwable cause) {
        super(message, cause);
    }
}
