package br.com.ralronex.core.enumerable.common;

/**
 * Bean Validation group for the rules of a pessoa física.
 */
public interface CheckPessoaFisica {
}
