/*
 * Contract for the answer validation strategies.
 */
package br.com.ralronex.di.strategy.resposta;

import br.com.ralronex.unico.client.dto.RespostaUnicoDTO;
import br.com.ralronex.unico.client.dto.RespostaUnicoDTO.ValidacaoUnicoDTO;

public interface ValidacaoValidatorStrategy {

    /**
     * Strategies from ValidacaoStrategyFactoryUtils return normally when resposta satisfies the
     * rule against respostaParaValidacao and throw EloValidationException otherwise.
     */
    void validar(RespostaUnicoDTO resposta, ValidacaoUnicoDTO validacao, RespostaUnicoDTO respostaParaValidacao);

}
