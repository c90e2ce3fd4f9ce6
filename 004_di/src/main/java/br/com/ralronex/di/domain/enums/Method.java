package br.com.ralronex.di.domain.enums;

/**
 * Métodos HTTP de uma consulta por API. O nome da constante é o verbo enviado na requisição.
 */
public enum Method {

    GET,
    POST,
    PUT,
    DELETE,
    HEAD,
    OPTIONS

}
