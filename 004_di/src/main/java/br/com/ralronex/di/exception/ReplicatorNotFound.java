/*
 * Unchecked exception whose message appends the class through its toString, such as the word class
 * followed by the fully qualified name.
 */
package br.com.ralronex.di.exception;

public class ReplicatorNotFound extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public ReplicatorNotFound(Class<?> classType) {
        super("Replicator não encontrado para a classe: " + classType);
    }
}
