/*
 * Requires an answer whenever the other answer is filled, throwing EloValidationException naming
 * both fields.
 */
package br.com.ralronex.di.strategy.resposta;

import br.com.ralronex.core.exception.EloValidationException;
import br.com.ralronex.unico.client.dto.RespostaUnicoDTO;
import br.com.ralronex.unico.client.dto.RespostaUnicoDTO.ValidacaoUnicoDTO;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public class ValidacaoObrigatorioSePresenteStrategy implements ValidacaoValidatorStrategy {

    public void validar(RespostaUnicoDTO resposta, ValidacaoUnicoDTO validacao, RespostaUnicoDTO respostaParaValidacao) {
        // The other answer counts as filled either with a non-blank value, or with a non-null
        // alternative code whose alternativaAtiva is exactly TRUE. A null flag counts as not
        // filled.
        if (StringUtils.isBlank(resposta.getValorResposta()) && Objects.isNull(resposta.getCodigoAlternativa()) &&
                (StringUtils.isNotBlank(respostaParaValidacao.getValorResposta()) || (Objects.nonNull(respostaParaValidacao.getCodigoAlternativa()) && Boolean.TRUE.equals(respostaParaValidacao.getAlternativaAtiva())))) {
            throw new EloValidationException(String.format("O campo '%s' deve estar respondido se o campo '%s' estiver.", resposta.getDescricaoCampo(), respostaParaValidacao.getDescricaoCampo()));
        }
    }
}
