/*
 * Enum of government spheres, each with a one-letter code and a description. JSON writes the bare
 * code, so ESTADUAL becomes "E", and reads it back through fromValue, which looks the code up in
 * VALUES.
 */
package br.com.ralronex.di.domain;

import br.com.ralronex.core.enumerable.EnumConverter;
import br.com.ralronex.core.enumerable.EnumValues;
import br.com.ralronex.core.utils.EnumUtils;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum AtoEsferaGoverno implements EnumConverter<AtoEsferaGoverno, String> {

    FEDERAL("F", "Federal"),
    ESTADUAL("E", "Estadual"),
    MUNICIPAL("M", "Municipal");

    private final String codigo;
    private final String descricao;

    public static final EnumValues<AtoEsferaGoverno, String> VALUES = EnumUtils.getEnumValuesMap(AtoEsferaGoverno.class);

    AtoEsferaGoverno(String codigo, String descricao) {
        this.codigo = codigo;
        this.descricao = descricao;
    }

    @JsonCreator
    public static AtoEsferaGoverno fromValue(String codigo) {
        return VALUES.getEnum(codigo);
    }

    @JsonValue
    @Override
    public String getValue() {
        return codigo;
    }

    public String getDescricao() {
        return descricao;
    }
}
