/*
 * States of a publish run, where only INICIANDO and EXECUTANDO count as in progress.
 */
package br.com.ralronex.di.dto.enums;

import java.util.EnumSet;

public enum StatusPublishEnum {

    PARADO,
    INICIANDO,
    EXECUTANDO,
    FINALIZADO,
    FINALIZADO_COM_ERRO,
    CANCELANDO,
    CANCELADO;

    public boolean isEmExecucao() {
        return EnumSet.of(INICIANDO, EXECUTANDO)
                .contains(this);
    }
}
