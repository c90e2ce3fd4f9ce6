/*
 * Enumerates publication vehicle kinds, each pairing a short code with a display description.
 * Jackson writes a constant as its code through getValue and reads a code back through fromValue,
 * which resolves it in the VALUES map built once from the enum class.
 */
package br.com.ralronex.di.domain.aise;

import br.com.ralronex.core.enumerable.EnumConverter;
import br.com.ralronex.core.enumerable.EnumValues;
import br.com.ralronex.core.utils.EnumUtils;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum AiseTipoVeiculoPublicacao implements EnumConverter<AiseTipoVeiculoPublicacao, String> {
    DIARIO_OFICIAL_UNIAO("DOU", "Diário Oficial da União"), DIARIO_OFICIAL_ESTADO("DOE", "Diário Oficial do Estado"),
    DIARIO_OFICIAL_MUNICIPIO("DOM", "Diário Oficial do Município"), OUTROS("O", "Outros");

    /**
     * Built during class initialization, after the constants exist. fromValue depends on it, so
     * codes such as "DOU" or "O" are resolved here rather than by constant name.
     */
    public static final EnumValues<AiseTipoVeiculoPublicacao, String> VALUES = EnumUtils.getEnumValuesMap(AiseTipoVeiculoPublicacao.class);

    private final String codigo;
    private final String descricao;

    private AiseTipoVeiculoPublicacao(String codigo, String descricao) {
        this.codigo = codigo;
        this.descricao = descricao;
    }

    public String getDescricao() {
        return this.descricao;
    }

    /**
     * The short code, not the constant name, is the serialized form, so renaming a constant leaves
     * JSON unchanged while changing a code changes it.
     */
    @Override
    @JsonValue
    public String getValue() {
        return codigo;
    }
    
    @JsonCreator
    public static AiseTipoVeiculoPublicacao fromValue(String value) {
        return VALUES.getEnum(value);
    }

}
