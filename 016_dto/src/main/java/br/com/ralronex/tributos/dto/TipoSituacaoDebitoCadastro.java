/*
 * Maps a register's debt situation to a one-letter sigla and a display text. Jackson writes a
 * constant as its sigla and reads it back through fromSigla, which also accepts the constant name.
 */
package br.com.ralronex.tributos.dto;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum TipoSituacaoDebitoCadastro {
    SEM_DEBITO("N", "Sem Débitos"),
    VENCIDO("V", "Vencidos"),
    NAO_VENCIDO("R", "A Vencer");

    private final String sigla;
    private final String descricao;

    TipoSituacaoDebitoCadastro(String sigla, String descricao) {
        this.sigla = sigla;
        this.descricao = descricao;
    }

    @JsonValue
    public String getSigla() {
        return sigla;
    }

    public String getDescricao() {
        return descricao;
    }

    @JsonCreator
    public static TipoSituacaoDebitoCadastro fromSigla(String sigla) {
        for (TipoSituacaoDebitoCadastro value : values()) {
            // Matches either the sigla or the constant name, ignoring case, so "r", "R" and
            // "nao_vencido" all give NAO_VENCIDO; a sigla equal to another constant's name would
            // resolve to the first one declared.
            if (value.sigla.equalsIgnoreCase(sigla) || value.name().equalsIgnoreCase(sigla)) {
                return value;
            }
        }
        // Reached for any unmatched text, null included: both comparisons are false for null, so
        // the message reads "[null]".
        throw new IllegalArgumentException(String.format("Situação de débito [%s] inválida", sigla));
    }
}
