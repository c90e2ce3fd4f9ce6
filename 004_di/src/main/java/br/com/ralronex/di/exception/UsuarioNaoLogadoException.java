/*
 * Unchecked exception mapped to HTTP 403 by @ResponseStatus; one constant serves as both the
 * exception message and the response reason, so it must stay a compile-time constant for the
 * annotation to accept it.
 */
package br.com.ralronex.di.exception;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(code = HttpStatus.FORBIDDEN, reason = UsuarioNaoLogadoException.MESSAGE)
public class UsuarioNaoLogadoException extends RuntimeException {

    protected static final String MESSAGE = "Não foi possível recuperar o access token do usuário na requisição.";

    public UsuarioNaoLogadoException() {
        super(MESSAGE);
    }
}
