/*
 * Fixed set of eleven named topics, each pairing an identifier with a Portuguese display
 * description; Lombok generates the getters and the constructor that takes the two fields in
 * declaration order.
 */
package br.com.ralronex.di.dto.enums;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@RequiredArgsConstructor
public enum ExchangesEnum {

    PAISES_TOPIC("PAISES_TOPIC", "Países"),
    UF_TOPIC("UF_TOPIC", "Unidades Federativas"),
    CIDADES_TOPIC("CIDADES_TOPIC", "Cidades"),
    BAIRROS_TOPIC("BAIRROS_TOPIC", "Bairros"),
    TIPOLOGRADOUROS_TOPIC("TIPOLOGRADOUROS_TOPIC", "Tipo Logradouros"),
    LOGRADOUROS_TOPIC("LOGRADOUROS_TOPIC", "Logradouros"),
    PESSOAS_TOPIC("PESSOAS_TOPIC", "Pessoas"),
    ENTIDADES_TOPIC("ENTIDADES_TOPIC", "Entidades"),
    AGENCIA_TOPIC("AGENCIA_TOPIC", "Agências"),
    BANCOS_TOPIC("BANCOS_TOPIC", "Bancos"),
    LEIATOS_TOPIC("LEIATOS_TOPIC", "Leis Atos");

    /**
     * Spelled exactly like the constant's own name for every entry, but stored separately, so
     * renaming a constant does not change it.
     */
    private final String nome;
    private final String descricao;
}
