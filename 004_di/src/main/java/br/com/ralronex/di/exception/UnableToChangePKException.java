/*
 * Unchecked exception whose message refuses a primary-key change, embedding the entity type's
 * simple name and the id's string form.
 */
package br.com.ralronex.di.exception;

import java.io.Serializable;

public class UnableToChangePKException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public UnableToChangePKException(Class<?> type, Serializable id) {
        super(String.format("Não é Possível Alterar a PK da entidade %s - id %s", type.getSimpleName(), id));
    }
}
