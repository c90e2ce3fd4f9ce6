/*
 * Requires an answer whenever the answer it is checked against is empty, throwing
 * EloValidationException naming both fields.
 */
package br.com.ralronex.di.strategy.resposta;

import br.com.ralronex.core.exception.EloValidationException;
import br.com.ralronex.unico.client.dto.RespostaUnicoDTO;
import br.com.ralronex.unico.client.dto.RespostaUnicoDTO.ValidacaoUnicoDTO;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public class ValidacaoObrigatorioSeAusenteStrategy implements ValidacaoValidatorStrategy {

    public void validar(RespostaUnicoDTO resposta, ValidacaoUnicoDTO validacao, RespostaUnicoDTO respostaParaValidacao) {
        // The checked answer is empty when its value is blank and it has no alternative code. The
        // other answer is empty when its value is blank and either its code is null or its
        // alternativaAtiva is null or false, so code 3 with an inactive alternative still triggers
        // the error.
        if (StringUtils.isBlank(resposta.getValorResposta()) && Objects.isNull(resposta.getCodigoAlternativa()) &&
                (StringUtils.isBlank(respostaParaValidacao.getValorResposta()) &&
                (Objects.isNull(respostaParaValidacao.getCodigoAlternativa()) || Objects.isNull(respostaParaValidacao.getAlternativaAtiva()) || Boolean.FALSE.equals(respostaParaValidacao.getAlternativaAtiva())))) {
            throw new EloValidationException(String.format("O campo '%s' deve estar respondido se o campo '%s' não estiver.", resposta.getDescricaoCampo(), respostaParaValidacao.getDescricaoCampo()));
        }
    }
}
