/*
 * Sim / Não flag that JSON writes as its one-letter sigla.
 */
package br.com.ralronex.tributos.dto;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum BooleanSimNao {
    SIM("S", "Sim"),
    NAO("N", "Não");

    private final String sigla;
    private final String descricao;

    BooleanSimNao(String sigla, String descricao) {
        this.sigla = sigla;
        this.descricao = descricao;
    }

    /**
     * Serialises as S or N rather than as the constant name.
     */
    @JsonValue
    public String getSigla() {
        return sigla;
    }

    public String getDescricao() {
        return descricao;
    }

    /**
     * Accepts the sigla or the constant name, ignoring case. S, s, SIM and nao all match, while
     * Não, null or any other text throw IllegalArgumentException.
     */
    @JsonCreator
    public static BooleanSimNao fromSigla(String sigla) {
        for (BooleanSimNao value : values()) {
            if (value.sigla.equalsIgnoreCase(sigla) || value.name().equalsIgnoreCase(sigla)) {
                return value;
            }
        }
        throw new IllegalArgumentException(String.format("Sigla [%s] inválida para Sim / Não", sigla));
    }
}
