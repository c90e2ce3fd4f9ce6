/*
 * Lists the three kinds of partner registration with Long codes 1 to 3 and labels; getValue writes
 * the code to JSON and fromValue turns a code back into a constant.
 */
package br.com.ralronex.di.domain;

import br.com.ralronex.core.enumerable.EnumConverter;
import br.com.ralronex.core.enumerable.EnumValues;
import br.com.ralronex.core.utils.EnumUtils;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum SocioTipoRegistro implements EnumConverter<SocioTipoRegistro, Long> {

    CARTORIODEREGISTROS(1L, "Cartório de Registro, Títulos e Documentos"),
    JUNTACOMERCIAL(2L, "Junta Cormercial"),
    MICROEMPREENDEDOR(3L, "Micro Empreendedor Individual - MEI");

    private Long codigo;

    private String descricao;

    /**
     * Static fields of an enum initialise after its constants, so this map is built once all three
     * exist.
     */
    public static final EnumValues<SocioTipoRegistro, Long> VALUES = EnumUtils.getEnumValuesMap(SocioTipoRegistro.class);

    SocioTipoRegistro(Long codigo, String descricao) {
        this.codigo = codigo;
        this.descricao = descricao;
    }

    public String getDescricao() {
        return descricao;
    }

    @Override
    @JsonValue
    public Long getValue() {
        return codigo;
    }

    @JsonCreator
    public static SocioTipoRegistro fromValue(Long dbData) {
        return VALUES.getEnum(dbData);
    }
}
