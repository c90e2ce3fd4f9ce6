/*
 * Classifies payroll events by whether they add to pay (provento) or subtract from it (desconto),
 * and whether they are visible or invisible. Each constant has a one-letter code, a label and a
 * ranking number. Jackson reads a constant back from its name through fromValue. fromCodigo
 * resolves the one-letter code, and both lookups throw on no match. Fixed groupings are exposed as
 * static lists.
 */
package br.com.ralronex.folhapagamento.client.domain.enums;

import br.com.ralronex.core.enumerable.EnumConverter;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.collect.Lists;

import java.util.Arrays;
import java.util.List;

@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum EventoTipo implements EnumConverter<EventoTipo, String> {

    /**
     * The ranking differs from declaration order: P=1, I=2, D=3, E=4. Sorting by it puts both
     * provento types ahead of both desconto types.
     */
    PROVENTO("P", "Provento", 1), DESCONTO("D", "Desconto", 3), INVISIVEL_PROVENTO("I", "Invisível Provento", 2), INVISIVEL_DESCONTO("E", "Invisível Desconto", 4);

    private final String codigo;
    private final String descricao;
    private final Integer order;

    /**
     * These lists must come after the constants, because enum constants are declared first and the
     * lists reference them. The getters return these same instances, not copies.
     */
    private static final List<EventoTipo> TODOS_TIPOS = Lists.newArrayList(PROVENTO, DESCONTO, INVISIVEL_PROVENTO, INVISIVEL_DESCONTO);
    private static final List<EventoTipo> SOMENTE_PROVENTOS = Lists.newArrayList(PROVENTO, INVISIVEL_PROVENTO);
    private static final List<EventoTipo> SOMENTE_DESCONTOS = Lists.newArrayList(DESCONTO, INVISIVEL_DESCONTO);
    private static final List<EventoTipo> SOMENTE_INVISIVEL = Lists.newArrayList(INVISIVEL_PROVENTO, INVISIVEL_DESCONTO);

    EventoTipo(String codigo, String descricao, Integer order) {
        this.codigo = codigo;
        this.descricao = descricao;
        this.order = order;
    }

    @Override
    public String getValue() {
        return this.name();
    }

    public String getCodigo() {
        return codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    /**
     * The ranking stays out of the JSON object, while code and label are written.
     */
    @JsonIgnore
    public Integer getOrder() {
        return this.order;
    }

    /**
     * Gives, for example, "D - Desconto", not the constant name.
     */
    @Override
    public String toString() {
        return String.format("%s - %s", codigo, descricao);
    }

    /**
     * Matches the constant name exactly. An unknown or null value throws IllegalArgumentException.
     */
    @JsonCreator
    public static EventoTipo fromValue(@JsonProperty("value") String value) {
        return Arrays.stream(EventoTipo.values())
            .filter(e -> e.getValue().equals(value))
            .findFirst()
            .orElseThrow(() -> new IllegalArgumentException("EventoTipo: " + value + " inválido."));
    }

    /**
     * Matches the one-letter code, so "E" gives INVISIVEL_DESCONTO and "I" gives
     * INVISIVEL_PROVENTO. A null code or any other letter throws.
     */
    public static EventoTipo fromCodigo(@JsonProperty("codigo") String codigo) {
        return Arrays.stream(EventoTipo.values())
                .filter(e -> e.getCodigo().equals(codigo))
                .findFirst()
                .orElseThrow(() -> new IllegalArgumentException("EventoTipo: " + codigo + " inválido."));
    }

    /**
     * True for both desconto kinds, visible "D" and invisible "E". Provento kinds give false.
     */
    public boolean isDesconto() {
        return DESCONTO.equals(this) || INVISIVEL_DESCONTO.equals(this);
    }

    public static List<EventoTipo> getTodosTipos() {
        return TODOS_TIPOS;
    }

    public static List<EventoTipo> getSomenteProventos() {
        return SOMENTE_PROVENTOS;
    }

    public static List<EventoTipo> getSomenteDescontos() {
        return SOMENTE_DESCONTOS;
    }

    public static List<EventoTipo> getSomenteInvisivel() {
        return SOMENTE_INVISIVEL;
    }

}
