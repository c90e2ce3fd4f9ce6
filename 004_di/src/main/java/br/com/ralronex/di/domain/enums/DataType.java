package br.com.ralronex.di.domain.enums;

import br.com.ralronex.core.enumerable.EnumConverter;
import br.com.ralronex.di.domain.enums.functions.DataFunctions;
import br.com.ralronex.di.domain.enums.functions.DataHoraFunctions;
import br.com.ralronex.di.domain.enums.functions.DataTypeFunctions;
import br.com.ralronex.di.domain.enums.functions.NumericoFunctions;
import br.com.ralronex.di.domain.enums.functions.RootFunctions;
import br.com.ralronex.di.domain.enums.functions.TextoFunctions;
import br.com.ralronex.di.exception.DataTypeException;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.JsonNode;

import cz.jirutka.rsql.parser.ast.ComparisonOperator;
import cz.jirutka.rsql.parser.ast.RSQLOperators;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Arrays;

/**
 * Tipo de dado de um campo ou filtro de consulta. Cada tipo converte o valor informado em texto
 * e o escreve em SQL pelas suas DataTypeFunctions. ROOT marca, nas consultas por API, a
 * propriedade do JSON que contém os registros.
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum DataType implements EnumConverter<DataType, String> {

    ROOT("Raiz", new RootFunctions(), String.class),
    TEXTO("Texto", new TextoFunctions(), String.class),
    NUMERICO("Numérico", new NumericoFunctions(), BigDecimal.class),
    DATA("Data", new DataFunctions(), LocalDate.class),
    DATA_HORA("Data e hora", new DataHoraFunctions(), LocalDateTime.class);

    private final String descricao;
    private final DataTypeFunctions functions;
    private final Class<?> javaType;

    DataType(String descricao, DataTypeFunctions functions, Class<?> javaType) {
        this.descricao = descricao;
        this.functions = functions;
        this.javaType = javaType;
    }

    /**
     * Todos os tipos, ROOT incluído: é ele que marca a raiz dos registros nas consultas por API.
     */
    public static DataType[] getTipos() {
        return values();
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
     * Classe Java dos valores deste tipo.
     */
    public Class<?> javaType() {
        return javaType;
    }

    /**
     * Converte o texto no valor do tipo (texto, BigDecimal, LocalDate ou LocalDateTime).
     */
    public Object cast(String value) {
        return functions.cast(value);
    }

    /**
     * Traduz o símbolo RSQL (ex.: "==", "=gt=") no operador SQL deste tipo.
     */
    public String operatorToString(String comparisonOperator) {
        ComparisonOperator operator = RSQLOperators.defaultOperators().stream()
                .filter(o -> Arrays.asList(o.getSymbols()).contains(comparisonOperator))
                .findFirst()
                .orElseThrow(() -> new DataTypeException("O operador de RSQL não foi encontrado"));
        return functions.operatorToString(operator);
    }

    /**
     * Escreve o valor como literal SQL deste tipo.
     */
    public String stringToSqlString(String value) {
        return functions.toSql(functions.cast(value));
    }

    /**
     * Aceita o nome da constante ou o objeto serializado (propriedade "value").
     */
    @JsonCreator
    public static DataType create(JsonNode node) {
        if (node == null || node.isNull()) {
            return null;
        }
        return DataType.valueOf(node.isObject() ? node.path("value").asText() : node.asText());
    }
}
