/*
 * Lists the states of the accounting integration, each with a display label. Jackson writes the
 * constant as an object and reads it back through of, which accepts the constant name in the
 * "value" property.
 */
package br.com.ralronex.folhapagamento.client.domain.enums;

import br.com.ralronex.core.enumerable.EnumConverter;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;

@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum IntegracaoContabilStatus implements EnumConverter<IntegracaoContabilStatus, String> {

    EMPENHADO("Empenhado"),
    PENDENTE("Pendente"),
    EM_ANDAMENTO("Em Andamento"),
    NAO_LIBERADO("Não liberado"),
    NAO_DISPONIVEL("Não disponível");

    private final String descricao;

    IntegracaoContabilStatus(String descricao) {
        this.descricao = descricao;
    }

    @Override
    public String getValue() {
        return this.name();
    }

    public String getDescricao() {
        return descricao;
    }

    /**
     * Blank input (null, empty or only whitespace) gives null, not an error. Any other text must
     * equal a constant name exactly, or the exception built by
     * IntegracaoContabilStatusException.notFound is thrown. Names are unique, so findAny returns
     * the same constant findFirst would.
     */
    @JsonCreator
    public static IntegracaoContabilStatus of(@JsonProperty("value") String value) {
        if(StringUtils.isBlank(value)) {
            return null;
        }
        return Arrays.stream(IntegracaoContabilStatus.values())
                .filter(status -> status.getValue().equals(value))
                .findAny()
                .orElseThrow(IntegracaoContabilStatusException::notFound);
    }

}
