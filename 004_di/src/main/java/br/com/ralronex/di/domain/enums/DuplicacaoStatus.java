package br.com.ralronex.di.domain.enums;

import java.util.List;

/**
 * Situação de uma duplicação (unico.duplicacao). Os nomes são usados como literais nas consultas
 * JPQL de DuplicacaoRepository.
 */
public enum DuplicacaoStatus {

    A_PROCESSAR,
    PROCESSANDO,
    PROCESSADO,
    FALHA;

    /**
     * Duplicações já unificadas.
     */
    public static final List<DuplicacaoStatus> EXECUTADO = List.of(PROCESSADO);

    /**
     * Duplicações ainda por unificar, inclusive as que falharam e podem ser tentadas de novo.
     */
    public static final List<DuplicacaoStatus> NAO_EXECUTADO = List.of(A_PROCESSAR, FALHA);
}
