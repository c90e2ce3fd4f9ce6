package br.com.ralronex.di.exception;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * Credenciais recusadas pelo servidor de autenticação. Sem tratamento, o Spring MVC responde 401.
 */
@ResponseStatus(code = HttpStatus.UNAUTHORIZED)
public class InvalidCredentialsException extends RuntimeException {

    public InvalidCredentialsException(String message, Throwable cause) {
        super(message, cause);
    }
}
