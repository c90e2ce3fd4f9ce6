/*
 * Enumerates the supported report engines, each carrying a display label, the file extensions it
 * accepts and whether one report may hold several files. Jackson writes each constant as a JSON
 * object of its getters and reads it back through the "value" property.
 */
package br.com.ralronex.oxy.repository.enumerable;

import br.com.ralronex.core.enumerable.EnumConverter;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.collect.ImmutableList;

import java.util.List;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Getter;

@AllArgsConstructor(access = AccessLevel.PRIVATE)
@Getter
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum ReportEngineType implements EnumConverter<ReportEngineType, String> {
    /**
     * Extensions are stored without a leading dot, and JASPER is the only engine that allows
     * multiple files.
     */
    JASPER("Jasper", ImmutableList.of("jrxml"), true),
    CRYSTAL("Crystal", ImmutableList.of("rpt"), false),
    MODELO_DOCUMENTO("Modelo Documento", ImmutableList.of("docx"), false);

    private final String descricao;
    private final List<String> tiposPermitidos;
    private final boolean multiplosArquivosPermitidos;

    @Override
    public String getValue() {
        return this.name();
    }

    public String getDescricao() {
        return this.descricao;
    }

    @JsonCreator
    public static ReportEngineType create(@JsonProperty("value") String value) {
        return valueOf(value);
    }

}
