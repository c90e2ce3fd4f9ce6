/*
 * Lists accounting bodies by branch of government, each with a numeric code kept as a string and a
 * readable description. Jackson writes each constant as its code through getValue and reads a code
 * back through fromValue. The lookup goes through VALUES, which is built once from all the
 * constants.
 */
package br.com.ralronex.di.domain;

import br.com.ralronex.core.enumerable.EnumConverter;
import br.com.ralronex.core.enumerable.EnumValues;
import br.com.ralronex.core.utils.EnumUtils;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum PoderOrgaoContabil implements EnumConverter<PoderOrgaoContabil, String> {

    /**
     * fromValue resolves these codes through VALUES. Keep each code distinct so that a code maps
     * to exactly one constant.
     */
    PODER_EXECUTIVO_GOVERNO_FEDERAL("10101", "Poder Executivo - Governo Federal"),
    PODER_EXECUTIVO_RPPS_FEDERAL("10102", "Poder Executivo - RPPS Federal"),

    PODER_EXECUTIVO_GOVERNO_ESTADUAL("10111", "Poder Executivo - Governo Estadual"),
    PODER_EXECUTIVO_RPPS_ESTADUAL("10112", "Poder Executivo - RPPS Estadual"),

    PODER_EXECUTIVO_GOVERNO_DISTRITO("10121", "Poder Executivo - Governo do Distrito Federal"),
    PODER_EXECUTIVO_RPPS_DISTRITO("10122", "Poder Executivo - RPPS Distrito Federal"),

    PODER_EXECUTIVO_PREFEITURA("10131", "Poder Executivo - Prefeitura Municipal"),
    PODER_EXECUTIVO_RPPS_MUNICIPAL("10132", "Poder Executivo - RPPS Municipal"),

    PODER_LEGISLATIVO_CAMARA_DEPUTADOS("20201", "Poder Legislativo - Câmara dos Deputados"),
    PODER_LEGISLATIVO_SENADO("20202", "Poder Legislativo - Senado Federal"),
    PODER_LEGISLATIVO_TCU("20203", "Poder Legislativo - Tribunal de Contas da União"),

    PODER_LEGISLATIVO_ASSEMBLEIA("20211", "Poder Legislativo - Assembleia Legislativa"),
    PODER_LEGISLATIVO_TRIBUNAL_ESTADO("20212", "Poder Legislativo - Tribunal de Contas do Estado"),
    PODER_LEGISLATIVO_TRIBUNAL_MUNICIPAL("20213", "Poder Legislativo - Tribunal de Contas dos Municípios"),
    PODER_LEGISLATIVO_MINISTERIO_ESTADO("20214", "Poder Legislativo - Ministério Público de Contas do Estado"),
    PODER_LEGISLATIVO_MINISTERIO_MUNICIPIO("20215", "Poder Legislativo - Ministério Público de Contas dos Municípios"),

    PODER_LEGISLATIVO_CAMARA_FEDERAL("20221", "Poder Legislativo - Câmara Legislativa do Distrito Federal"),
    PODER_LEGISLATIVO_TRIBUNAL_FEDERAL("20222", "Poder Legislativo - Tribunal de Contas do Distrito Federal"),

    PODER_LEGISLATIVO_CAMARA_MUNICIPAL("20231", "Poder Legislativo - Câmara Municipal"),
    PODER_LEGISLATIVO_TRIBUNAL_MUNICIPIO("20232", "Poder Legislativo - Tribunal de Contas do Município"),
    ;

    /**
     * Enum constants are created before the static fields, so every constant already exists when
     * this map is built.
     */
    public static final EnumValues<PoderOrgaoContabil, String> VALUES = EnumUtils.getEnumValuesMap(PoderOrgaoContabil.class);

    private final String codigo;
    private final String descricao;

    PoderOrgaoContabil(String codigo, String descricao) {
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

    /**
     * Jackson calls this to deserialize, e.g. "20202" becomes PODER_LEGISLATIVO_SENADO. The result
     * for an unknown code depends on EnumValues.getEnum.
     */
    @JsonCreator()
    public static PoderOrgaoContabil fromValue(String value) {
        return VALUES.getEnum(value);
    }
}
