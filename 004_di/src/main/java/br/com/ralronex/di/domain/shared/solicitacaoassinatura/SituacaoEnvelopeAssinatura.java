/*
 * The three states of an envelope, each with a description and a value equal to the constant's
 * name. Jackson writes that value and reads it back through the VALORES lookup. Envelope persists
 * the state with EnumType.STRING, which also uses the name, so the JSON and database forms match.
 */
package br.com.ralronex.di.domain.shared.solicitacaoassinatura;

import br.com.ralronex.core.enumerable.EnumConverter;
import br.com.ralronex.core.enumerable.EnumValues;
import br.com.ralronex.core.utils.EnumUtils;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum SituacaoEnvelopeAssinatura implements EnumConverter<SituacaoEnvelopeAssinatura, String> {

    PENDENTE("Pendente"),
    REPROVADO("Reprovado"),
    APROVADO("Aprovado");

    public static final EnumValues<SituacaoEnvelopeAssinatura, String> VALORES = EnumUtils.getEnumValuesMap(SituacaoEnvelopeAssinatura.class);
    private final String descricao;
    private final String value;

    SituacaoEnvelopeAssinatura(final String descricao) {
        this.descricao = descricao;
        // For example, REPROVADO is serialized as "REPROVADO", while getDescricao returns
        // "Reprovado".
        this.value = this.name();
    }

    public String getDescricao() {
        return descricao;
    }

    @JsonValue
    @Override
    public String getValue() {
        return this.value;
    }

    @JsonCreator
    public static SituacaoEnvelopeAssinatura fromValue(final String value) {
        return VALORES.getEnum(value);
    }

}
