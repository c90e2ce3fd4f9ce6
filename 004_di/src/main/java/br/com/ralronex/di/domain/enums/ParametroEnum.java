/*
 * Lists the system parameters, each with a fixed id, a description, a default value and a flag
 * saying whether the parameters screen may edit it; lookups go by id or by that flag.
 */
package br.com.ralronex.di.domain.enums;

import br.com.ralronex.core.enumerable.common.SimNao;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

/**
 * Parâmetros do sistema, gravados em unico.parametros com o id de cada constante.
 */
@Getter
@RequiredArgsConstructor
public enum ParametroEnum {

    /**
     * The nine pessoa-registration rules default to the sigla of SimNao.NAO, so each rule starts
     * as not required or not allowed until it is changed, and all nine are configurable.
     */
    CADASTRO_PESSOA_OBRIGATORIO_RG(1L, "Cadastro de pessoa: RG obrigatório", SimNao.NAO.getSigla(), true),
    CADASTRO_PESSOA_OBRIGATORIO_TIPO_EMPRESA(2L, "Cadastro de pessoa: tipo da empresa obrigatório", SimNao.NAO.getSigla(), true),
    CADASTRO_PESSOA_OBRIGATORIO_IE(3L, "Cadastro de pessoa: inscrição estadual obrigatória", SimNao.NAO.getSigla(), true),
    CADASTRO_PESSOA_OBRIGATORIO_SOCIOS(4L, "Cadastro de pessoa: sócios obrigatórios", SimNao.NAO.getSigla(), true),
    CADASTRO_PESSOA_OBRIGATORIO_CONTATO(5L, "Cadastro de pessoa: contato principal obrigatório", SimNao.NAO.getSigla(), true),
    CADASTRO_PESSOA_OBRIGATORIO_TELEFONE(6L, "Cadastro de pessoa: telefone do contato obrigatório", SimNao.NAO.getSigla(), true),
    CADASTRO_PESSOA_OBRIGATORIO_EMAIL(7L, "Cadastro de pessoa: e-mail do contato obrigatório", SimNao.NAO.getSigla(), true),
    CADASTRO_PESSOA_OBRIGATORIO_ENDERECO(8L, "Cadastro de pessoa: endereço obrigatório", SimNao.NAO.getSigla(), true),
    CADASTRO_PESSOA_PERMITIR_ALTERACAO_CPF_CNPJ_VALIDO(9L, "Cadastro de pessoa: permitir alterar CPF/CNPJ válido", SimNao.NAO.getSigla(), true),
    /**
     * Not configurable and with a null default, so it never appears in getConfiguraveis and has no
     * fallback value.
     */
    HASH_ARQUIVOS_CLOUD(10L, "Arquivos Cloud Hash", null, false);

    /**
     * Matches the row id in unico.parametros; every constant has a non-null id, so getById with
     * null finds nothing.
     */
    private final Long id;
    private final String descricao;
    private final String valorPadrao;
    private final boolean configuravel;

    /**
     * A constante com o id informado, ou null quando não há.
     */
    public static ParametroEnum getById(Long id) {
        // Linear scan over the ten constants; an unknown id gives null, not an exception, so
        // callers must check the result.
        return Arrays.stream(values())
                .filter(p -> Objects.equals(p.getId(), id))
                .findFirst()
                .orElse(null);
    }

    /**
     * Os parâmetros editáveis na tela de parâmetros.
     */
    public static List<ParametroEnum> getConfiguraveis() {
        // Builds a new list in declaration order on each call; with the constants above it holds
        // the ids 1 to 9.
        return Arrays.stream(values())
                .filter(ParametroEnum::isConfiguravel)
                .collect(Collectors.toList());
    }
}
