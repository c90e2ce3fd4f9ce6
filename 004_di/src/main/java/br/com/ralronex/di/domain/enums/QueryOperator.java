package br.com.ralronex.di.domain.enums;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

/**
 * Operadores de comparação dos filtros de consulta. O operador de comparação é o símbolo RSQL,
 * traduzido para SQL pelo DataType do filtro.
 */
@Getter
@RequiredArgsConstructor
public enum QueryOperator {

    EQUAL("==", "Igual"),
    NOT_EQUAL("!=", "Diferente"),
    GREATER_THAN("=gt=", "Maior que"),
    GREATER_THAN_OR_EQUAL("=ge=", "Maior ou igual a"),
    LESS_THAN("=lt=", "Menor que"),
    LESS_THAN_OR_EQUAL("=le=", "Menor ou igual a");

    private final String comparisonOperator;
    private final String descricao;

}
