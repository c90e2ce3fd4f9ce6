/*
 * Lists bank account and payment kinds keyed by String codes "1" to "7"; getValue puts the code in
 * JSON and fromValue maps it back.
 */
package br.com.ralronex.di.domain;

import br.com.ralronex.core.enumerable.EnumConverter;
import br.com.ralronex.core.enumerable.EnumValues;
import br.com.ralronex.core.utils.EnumUtils;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum TipoConta implements EnumConverter<TipoConta, String> {

    /**
     * Codes are Strings, so JSON carries "1" in quotes rather than the number 1.
     */
    CONTA_CORRENTE("1", "Conta Corrente"),
    CONTA_POUPANCA("2", "Conta Poupança"),
    CONTA_SIMPLIFICADA("3", "Conta Simplificada / Cartão Pagamento"),
    DOC_CONTA_CORRENTE("4", "DOC - Conta Corrente"),
    DOC_CONTA_POUPANCA("5", "DOC - Poupança"),
    CONTA_SALARIO("6", "Conta Salário"),
    ORDEM_PAGAMENTO("7", "Ordem de Pagamento");

    private final String codigo;

    private final String descricao;

    /**
     * Enum constants initialise before this static field, so the map can see all seven.
     */
    public static final EnumValues<TipoConta, String> VALUES = EnumUtils.getEnumValuesMap(TipoConta.class);

    TipoConta(String codigo, String descricao) {
        this.codigo = codigo;
        this.descricao = descricao;
    }

    public String getDescricao() {
        return descricao;
    }

    @Override
    @JsonValue
    public String getValue() {
        return codigo;
    }

    @JsonCreator
    public static TipoConta fromValue(String value) {
        return VALUES.getEnum(value);
    }
}
