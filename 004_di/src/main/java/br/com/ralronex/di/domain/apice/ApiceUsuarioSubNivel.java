/*
 * Enumerates user sub-levels, each with a Long code and a display description. Codes go to and
 * from JSON through getValue and fromValue, and fromValue looks codes up in the VALUES table.
 */
package br.com.ralronex.di.domain.apice;

import br.com.ralronex.core.enumerable.EnumConverter;
import br.com.ralronex.core.enumerable.EnumValues;
import br.com.ralronex.core.utils.EnumUtils;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum ApiceUsuarioSubNivel implements EnumConverter<ApiceUsuarioSubNivel, Long> {
    COMUM(0L, "Comum"),
    CONFERENTE(1L, "Conferente"),
    SECRETARIO(2L, "Secretário"),
    DIRETOR(3L, "Diretor");
    private final Long codigo;
    private final String descricao;

    /**
     * Built after every constant exists, from the enum class itself.
     */
    public static final EnumValues<ApiceUsuarioSubNivel, Long> VALUES = EnumUtils.getEnumValuesMap(ApiceUsuarioSubNivel.class);

    ApiceUsuarioSubNivel(Long codigo, String descricao){
        this.codigo = codigo;
        this.descricao = descricao;
    }

    /**
     * Serialized as its code, for example DIRETOR becomes 3.
     */
    @JsonValue
    @Override
    public Long getValue() {
        return this.codigo;
    }

    /**
     * Resolves a code through VALUES, for example 2L gives SECRETARIO.
     */
    @JsonCreator
    public static ApiceUsuarioSubNivel fromValue(Long value){
        return VALUES.getEnum(value);
    }

    public String getDescricao() {
        return descricao;
    }
}
