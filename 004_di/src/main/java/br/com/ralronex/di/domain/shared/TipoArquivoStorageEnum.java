/*
 * Lists storage categories, each with a numeric code, a display description and a path. Jackson
 * writes a constant as its code through getValue and turns a code back into a constant through
 * fromValue, which looks it up in ENUM_VALUES.
 */
package br.com.ralronex.di.domain.shared;

import br.com.ralronex.core.enumerable.EnumConverter;
import br.com.ralronex.core.enumerable.EnumValues;
import br.com.ralronex.core.utils.EnumUtils;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum TipoArquivoStorageEnum implements EnumConverter<TipoArquivoStorageEnum, Long> {
    /**
     * The codes 1 to 6 are the serialized form, so changing one changes which constant a stored or
     * received code maps back to.
     */
    PESSOA_ANEXO(1L, "Pessoa - Anexo", "/pessoa/anexo"),
    LEI_ATO_ARQUIVO(2L, "Lei Ato - Arquivo", "/lei-ato/arquivo"),
    CERTIFICADO_A3(3L, "Certificado A3", "/certificado-a3/arquivo"),
    REPORT_ARQUIVO(4L, "Relatório - Arquivo", "/relatorio/arquivo"),
    PESSOA_OCORRENCIA(5L, "Pessoa - Ocorrência", "/pessoa/ocorrencia"),
    MARCA_DAGUA_CONFIGURACAO(6L, "Marca D'água - Configuração", "/marca-dagua/configuracao");

    private final Long codigo;
    private final String descricao;
    private final String filePath;

    /**
     * A static field declared after the constants, so it is built when the class loads and all six
     * constants already exist.
     */
    public static final EnumValues<TipoArquivoStorageEnum, Long> ENUM_VALUES = EnumUtils.getEnumValuesMap(TipoArquivoStorageEnum.class);

    TipoArquivoStorageEnum(Long codigo, String descricao, String filePath) {
        this.codigo = codigo;
        this.descricao = descricao;
        this.filePath = filePath;
    }

    /**
     * Looks the code up in ENUM_VALUES, so for example fromValue(2L) yields LEI_ATO_ARQUIVO and
     * fromValue(6L) yields MARCA_DAGUA_CONFIGURACAO.
     */
    @JsonCreator
    public static TipoArquivoStorageEnum fromValue(Long codigo) {
        return ENUM_VALUES.getEnum(codigo);
    }

    @Override
    @JsonValue
    public Long getValue() {
        return codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    public String getFilePath() {
        return filePath;
    }
}
