/*
 * Kinds of cargo, each with a display description; JSON reads and writes them by constant name.
 */
package br.com.ralronex.folhapagamento.client.domain.enums;

import br.com.ralronex.core.enumerable.EnumConverter;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Arrays;

/**
 * The OBJECT shape writes each constant as a JSON object of its getters, such as value and
 * descricao, instead of a bare string.
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum CargoTipo implements EnumConverter<CargoTipo, String> {

    EFETIVO_ESTATUTARIO("Efetivo Estatutário"),
    EFETIVO_CELETISTA("Efetivo Celetista"),
    COMISSIONADO("Comissionado"),
    POLITICO("Político"),
    TEMPORARIO_CELETISTA("Temporário Celetista"),
    TEMPORARIO_ESTATUTARIO("Temporário Estatutário"),
    ESTAGIARIO("Estagiário"),
    INATIVO("Inativo"),
    PENSIONISTA("Pensionista"),
    JOVEM_APRENDIZ("Jovem Aprendiz");

    private final String descricao;

    CargoTipo(String descricao) {
        this.descricao = descricao;
    }

    /**
     * The value is the constant name, so descriptions play no part in lookup.
     */
    @Override
    public String getValue() {
        return this.name();
    }

    public String getDescricao() {
        return descricao;
    }

    /**
     * Reads the value property of that object and matches it exactly against the names.
     * COMISSIONADO matches, while comissionado or null throw EnumNotFoundException.
     */
    @JsonCreator
    public static CargoTipo fromValue(@JsonProperty("value") String value) {
        return Arrays.stream(CargoTipo.values())
                .filter(c -> c.getValue().equals(value))
                .findFirst()
                .orElseThrow(() -> EnumNotFoundException.withName(value));
    }

}
