/*
 * Forbids an answer while the other answer is filled, throwing EloValidationException naming both
 * fields.
 */
package br.com.ralronex.di.strategy.resposta;

import br.com.ralronex.core.exception.EloValidationException;
import br.com.ralronex.unico.client.dto.RespostaUnicoDTO;
import br.com.ralronex.unico.client.dto.RespostaUnicoDTO.ValidacaoUnicoDTO;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public class ValidacaoProibidoSePresenteStrategy implements ValidacaoValidatorStrategy {

    public void validar(RespostaUnicoDTO resposta, ValidacaoUnicoDTO validacao, RespostaUnicoDTO respostaParaValidacao) {
        // Allowed when the checked answer is empty, or when the other has a blank value and either
        // no alternative code or an alternativaAtiva that is not TRUE. A filled answer beside a
        // filled other is rejected.
        if ((StringUtils.isBlank(resposta.getValorResposta()) && !Objects.nonNull(resposta.getCodigoAlternativa())) ||
            StringUtils.isBlank(respostaParaValidacao.getValorResposta()) && (!Objects.nonNull(respostaParaValidacao.getCodigoAlternativa()) || !Boolean.TRUE.equals(respostaParaValidacao.getAlternativaAtiva()))
        ) {
            return;
        }
        throw new EloValidationException(String.format("O campo '%s' não deve estar respondido se o campo '%s' estiver.", resposta.getDescricaoCampo(), respostaParaValidacao.getDescricaoCampo()));
    }
}
