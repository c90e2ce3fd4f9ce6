/*
 * Defines the four states of a signature request, each with a Portuguese display label, and
 * converts them to and from JSON using the constant's name (for example "EM_ANDAMENTO") instead of
 * the label.
 */
package br.com.ralronex.di.domain.shared.solicitacaoassinatura;

import br.com.ralronex.core.enumerable.EnumConverter;
import br.com.ralronex.core.enumerable.EnumValues;
import br.com.ralronex.core.utils.EnumUtils;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum SituacaoSolicitacaoAssinatura implements EnumConverter<SituacaoSolicitacaoAssinatura, String> {
    ABERTA("Aberta"),
    EM_ANDAMENTO("Em Andamento"),
    CANCELADA("Cancelada"),
    ENCERRADA("Encerrada");

    /**
     * Built by a shared utility from the class, so it covers every constant; fromValue depends on
     * it for lookups.
     */
    public static final EnumValues<SituacaoSolicitacaoAssinatura, String> VALORES = EnumUtils.getEnumValuesMap(SituacaoSolicitacaoAssinatura.class);

    private final String descricao;
    private final String value;

    SituacaoSolicitacaoAssinatura(String descricao) {
        this.descricao = descricao;
        // The persisted and serialized value is the constant name, so renaming a constant changes
        // the JSON contract, while editing a label does not.
        this.value = name();
    }

    public String getDescricao() {
        return descricao;
    }

    @Override
    @JsonValue
    public String getValue() {
        return value;
    }

    /**
     * Jackson calls this for incoming JSON strings, so they must match the constant name (for
     * example "CANCELADA"), not the label "Cancelada".
     */
    @JsonCreator
    public static SituacaoSolicitacaoAssinatura fromValue(String value) {
        return VALORES.getEnum(value);
    }

}
