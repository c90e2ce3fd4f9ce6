package br.com.ralronex.di.service;

/**
 * Declares no methods; implementing it adds no operations.
 */
public interface ArquivoService {
}
