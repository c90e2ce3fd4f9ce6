/*
 * Unchecked error the facade throws when a direct upload or download gets a status other than 200.
 */
package br.com.ralronex.ged.client.exception;

public class FileTransferException extends RuntimeException {

    public FileTransferException(final String msg) {
        super(msg);
    }

}
