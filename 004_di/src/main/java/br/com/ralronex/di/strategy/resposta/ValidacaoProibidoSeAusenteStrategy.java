/*
 * Forbids filling an answer while the other answer is empty, returning early in every allowed case
 * and throwing EloValidationException otherwise.
 */
package br.com.ralronex.di.strategy.resposta;

import br.com.ralronex.core.exception.EloValidationException;
import br.com.ralronex.unico.client.dto.RespostaUnicoDTO;
import br.com.ralronex.unico.client.dto.RespostaUnicoDTO.ValidacaoUnicoDTO;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public class ValidacaoProibidoSeAusenteStrategy implements ValidacaoValidatorStrategy {

    public void validar(RespostaUnicoDTO resposta, ValidacaoUnicoDTO validacao, RespostaUnicoDTO respostaParaValidacao) {
        // Because && binds tighter than ||, this passes in three cases: the checked answer is
        // empty, the other value is not blank, or the other code is present with alternativaAtiva
        // non-null and not FALSE. Only a filled answer next to an empty other reaches the throw.
        if ((StringUtils.isBlank(resposta.getValorResposta()) && !Objects.nonNull(resposta.getCodigoAlternativa())) ||
                StringUtils.isNotBlank(respostaParaValidacao.getValorResposta()) || !Objects.isNull(respostaParaValidacao.getCodigoAlternativa()) && !Objects.isNull(respostaParaValidacao.getAlternativaAtiva()) && !Boolean.FALSE.equals(respostaParaValidacao.getAlternativaAtiva())) {
             return;
        }

        throw new EloValidationException(String.format("O campo '%s' não deve estar respondido se o campo '%s' não estiver.", resposta.getDescricaoCampo(), respostaParaValidacao.getDescricaoCampo()));
    }
}
