/*
 * Enumerates the system parameters that reports can receive, each with a display label, the
 * parameter name used in the report, an input type and an autoFill flag. Constants are serialized
 * as JSON objects through their getters, with the input type left out. They are read back either
 * strictly by exact constant name through create, or leniently through findByName.
 */
package br.com.ralronex.oxy.repository.enumerable;

import br.com.ralronex.core.enumerable.EnumConverter;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Arrays;
import java.util.Optional;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Getter;

@AllArgsConstructor(access = AccessLevel.PRIVATE)
@Getter
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum SystemParam implements EnumConverter<SystemParam, String> {
    /**
     * The three numeric parameters are not auto-filled, while USUARIO and NOME_USUARIO, both text,
     * are.
     */
    ENTIDADE("Entidade","entidade", InputType.INTEGER, false),
    COMPETENCIA("Competência","competencia", InputType.INTEGER, false),
    EXERCICIO("Exercício","exercicio", InputType.INTEGER, false),
    USUARIO("Usuário","logged_username", InputType.TEXT, true),
    NOME_USUARIO("Nome Usuário","username", InputType.TEXT, true);

    private final String descricao;
    private final String paramName;

    /**
     * Excluded from the serialized object, so clients never see the input type, though Java
     * callers still can.
     */
    @JsonIgnore
    private final InputType inputType;

    private final boolean autoFill;

    /**
     * Matches the constant name ignoring case, so "usuario" finds USUARIO. A null or unknown name
     * yields an empty Optional, and because names are unique at most one constant can match.
     */
    public static Optional<SystemParam> findByName(String aiseDescricaoParametro) {
        return Arrays.stream(SystemParam.values())
                .filter(sp -> sp.name().equalsIgnoreCase(aiseDescricaoParametro))
                .findAny();
    }

    @Override
    public String getValue() {
        return this.name();
    }

    @JsonCreator
    public static SystemParam create(@JsonProperty("value") String value) {
        return valueOf(value);
    }
}
