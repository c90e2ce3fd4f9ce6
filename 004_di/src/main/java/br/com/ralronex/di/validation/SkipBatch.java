package br.com.ralronex.di.validation;

/**
 * Grupo de validação ativado quando nenhum batch está em execução.
 */
public interface SkipBatch {
}
