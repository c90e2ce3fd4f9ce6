/*
 * Lists the kinds of data source a query can read from, a database or an API, each with a display
 * text. It exposes its constant name as the code and as the value, and is written to and read from
 * JSON as an object.
 */
package br.com.ralronex.di.domain.datasource;

import br.com.ralronex.core.enumerable.EnumConverter;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * With the OBJECT shape Jackson writes the getter properties (codigo, label, value, descricao)
 * instead of a bare name.
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum DataSourceType implements EnumConverter<DataSourceType, String> {

    JDBC("Banco de dados"),
    API("API");

    private final String descricao;

    DataSourceType(String descricao) {
        this.descricao = descricao;
    }

    public String getCodigo() {
        return this.name();
    }

    public String getLabel() {
        return this.descricao;
    }

    @Override
    public String getValue() {
        return this.name();
    }

    public String getDescricao() {
        return descricao;
    }

    /**
     * Reads the "value" property by exact constant name, so "JDBC" gives JDBC; an unknown or
     * differently cased name makes valueOf throw.
     */
    @JsonCreator
    public static DataSourceType create(@JsonProperty("value") String value) {
        return DataSourceType.valueOf(value);
    }
}
