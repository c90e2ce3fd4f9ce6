/*
 * Unchecked exception that Spring MVC turns into HTTP 404 through @ResponseStatus; its message
 * names the missing type by simple name only.
 */
package br.com.ralronex.di.exception;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(code = HttpStatus.NOT_FOUND)
public class RegistroNaoEncontradoException extends RuntimeException {

    /**
     * For example, a class named Cidade with id 7 produces a message naming Cidade and code 7,
     * followed by a prompt to refresh the page and retry.
     */
    public RegistroNaoEncontradoException(Class<?> classToThrowException, String idRegistro) {
        super(String.format("O(a) %s de código %s não foi encontrado(a). Atualize a página e tente novamente.", classToThrowException.getSimpleName(), idRegistro));
    }

    public RegistroNaoEncontradoException(Class<?> classToThrowException) {
        super(String.format("O(a) %s não foi encontrado(a).", classToThrowException.getSimpleName()));
    }
}
