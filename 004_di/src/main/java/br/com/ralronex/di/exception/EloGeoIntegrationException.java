/*
 * Final RestException subclass that hands its HTTP status and message straight to the parent
 * constructor.
 */
package br.com.ralronex.di.exception;

import br.com.ralronex.core.exception.RestException;

import org.springframework.http.HttpStatus;

public final class EloGeoIntegrationException extends RestException {

    public EloGeoIntegrationException(HttpStatus status, String message) {
        super(status, message);
    }
}
