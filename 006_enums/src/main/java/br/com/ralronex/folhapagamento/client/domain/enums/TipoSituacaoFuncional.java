/*
 * Lists an employee's working situation (active, dismissed, on leave, on vacation or not found),
 * each with a display label. Jackson writes the constant as an object and reads it back through
 * fromValue, by constant name.
 */
package br.com.ralronex.folhapagamento.client.domain.enums;

import br.com.ralronex.core.enumerable.EnumConverter;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Arrays;
import java.util.Objects;

@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum TipoSituacaoFuncional implements EnumConverter<TipoSituacaoFuncional, String> {

    ATIVO("Ativo"),
    DESLIGADO("Desligado"),
    AFASTADO("Afastado"),
    FERIAS("Férias"),
    NAO_ENCONTRADA("Não Encontrada");

    private final String descricao;

    TipoSituacaoFuncional(String descricao) {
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
     * Only null gives null. An empty or blank string is not null, so it reaches the search and
     * throws the exception from EnumNotFoundException.withName, as any unmatched name does.
     */
    @JsonCreator
    public static TipoSituacaoFuncional fromValue(@JsonProperty("value") String value) {
        if(Objects.isNull(value)) {
            return null;
        }
        return Arrays.stream(TipoSituacaoFuncional.values())
                .filter(val -> val.getValue().equals(value))
                .findFirst()
                .orElseThrow(() -> EnumNotFoundException.withName(value));
    }

}
