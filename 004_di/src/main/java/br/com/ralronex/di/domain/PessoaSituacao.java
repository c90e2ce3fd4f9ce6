/*
 * Enum of a person's standing, each constant pairing a Long code with a display description.
 * Jackson writes a constant as its code through getValue and reads it back through fromValue,
 * which looks the code up in VALUES.
 */
package br.com.ralronex.di.domain;

import br.com.ralronex.core.enumerable.EnumConverter;
import br.com.ralronex.core.enumerable.EnumValues;
import br.com.ralronex.core.utils.EnumUtils;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import lombok.Getter;

public enum PessoaSituacao implements EnumConverter<PessoaSituacao, Long> {

    /**
     * The numeric codes, not the names, are what JSON carries, so renumbering changes how existing
     * values are read.
     */
    HABILITADO(0L, "Habilitado"),
    INABILITADO(1L, "Inabilitado"),
    INADIMPLENCIA(2L, "Inadimplência"),
    INABILITADO_RESCICAO_CONTRATUAL(3L, "Inabilitado Rescisão Contratual"),
    INABILITADO_SUSPENSAO(4L, "Inabilitado Suspensão"),
    INABILITADO_OUTROS_MOTIVOS(5L, "Inabilitado Outros Motivos"),
    SUSPENSO_PRAZO_INDETERMINADO(6L, "Suspenso por Prazo Indeterminado"),
    RESTRICAO_JUDICIAL(7L, "Restrição Judicial");

    @Getter
    private final String descricao;
    private final Long codigo;
    public static final PessoaSituacao DEFAULT = HABILITADO;
    /**
     * Built during class initialization after all constants exist, so the lookup covers every
     * constant.
     */
    public static final EnumValues<br.com.ralronex.di.domain.PessoaSituacao, Long> VALUES = EnumUtils.getEnumValuesMap(br.com.ralronex.di.domain.PessoaSituacao.class);

    PessoaSituacao(Long codigo, String descricao) {
        this.descricao = descricao;
        this.codigo = codigo;
    }

    @JsonValue
    @Override
    public Long getValue() {
        return codigo;
    }

    @JsonCreator
    public static br.com.ralronex.di.domain.PessoaSituacao fromValue(Long value){
        return VALUES.getEnum(value);
    }
}
