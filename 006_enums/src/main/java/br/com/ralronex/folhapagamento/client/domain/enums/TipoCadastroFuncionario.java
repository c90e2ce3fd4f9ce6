/*
 * Lists the kinds of employee registration, each with a one-letter code and a label. Jackson
 * serializes a constant as an object and reads it back through of, by constant name.
 * getByDescricao resolves the label instead. Both lookups raise EloValidationException with the
 * same message when nothing matches. tiposMutiplosVinculos gives the subset of kinds listed for
 * multiple links.
 */
package br.com.ralronex.folhapagamento.client.domain.enums;

import br.com.ralronex.core.enumerable.EnumConverter;
import br.com.ralronex.core.exception.EloValidationException;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Arrays;

import lombok.Getter;

@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum TipoCadastroFuncionario implements EnumConverter<TipoCadastroFuncionario, String> {

    AUTONOMO("A", "Autônomo"),
    INATIVO("I", "Inativo"),
    ESTAGIARIO("E", "Estagiário"),
    FUNCIONARIO("F", "Funcionário"),
    PENSIONISTA("P", "Pensionista");

    /**
     * Only the code gets a Lombok getter. The label is exposed by the hand-written getDescricao.
     */
    @Getter
    private final String codigo;
    private final String descricao;

    TipoCadastroFuncionario(String codigo, String descricao) {
        this.codigo = codigo;
        this.descricao = descricao;
    }

    /**
     * A new array is built on each call, so callers may change it without affecting others.
     * AUTONOMO and ESTAGIARIO are not included.
     */
    public static TipoCadastroFuncionario[] tiposMutiplosVinculos() {
        return new TipoCadastroFuncionario[]{FUNCIONARIO, PENSIONISTA, INATIVO};
    }

    @Override
    public String getValue() {
        return this.name();
    }

    public String getDescricao() {
        return descricao;
    }

    /**
     * Exact, case-sensitive match on the constant name. A null value also ends in
     * EloValidationException.
     */
    @JsonCreator
    public static TipoCadastroFuncionario of(@JsonProperty("value") String value) {
        return Arrays.stream(values())
                .filter(tipo -> tipo.getValue().equals(value))
                .findAny()
                .orElseThrow(() -> new EloValidationException("Valor inválido para o tipo do cadastro."));
    }

    /**
     * Matches the accented label exactly: "Estagiário" gives ESTAGIARIO, but "Estagiario" or
     * "ESTAGIARIO" throws.
     */
    public static TipoCadastroFuncionario getByDescricao(@JsonProperty("value") String descricao) {
        return Arrays.stream(values())
                .filter(tipo -> tipo.getDescricao().equals(descricao))
                .findAny()
                .orElseThrow(() -> new EloValidationException("Valor inválido para o tipo do cadastro."));
    }

}
