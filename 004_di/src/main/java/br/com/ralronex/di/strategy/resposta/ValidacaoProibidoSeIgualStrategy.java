/*
 * Forbids an answer when the other answer equals the configured value, by text or by active
 * alternative code, ignoring case.
 */
package br.com.ralronex.di.strategy.resposta;

import br.com.ralronex.core.exception.EloValidationException;
import br.com.ralronex.unico.client.dto.RespostaUnicoDTO;
import br.com.ralronex.unico.client.dto.RespostaUnicoDTO.ValidacaoUnicoDTO;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public class ValidacaoProibidoSeIgualStrategy implements ValidacaoValidatorStrategy {

    public void validar(RespostaUnicoDTO resposta, ValidacaoUnicoDTO validacao, RespostaUnicoDTO respostaParaValidacao) {
        // Passes when the checked answer is empty, or when neither the text value nor the active
        // alternative code matches validacao.getValor(); the && groups the two mismatch tests
        // before the ||. Example: valor "S" and other value "s" make the text test match, so a
        // filled answer is rejected.
        if ((StringUtils.isBlank(resposta.getValorResposta()) && !Objects.nonNull(resposta.getCodigoAlternativa())) ||
                (!StringUtils.isNotBlank(respostaParaValidacao.getValorResposta()) || !validacao.getValor().equalsIgnoreCase(respostaParaValidacao.getValorResposta())) &&
                        (!Boolean.TRUE.equals(respostaParaValidacao.getAlternativaAtiva()) || !Objects.nonNull(respostaParaValidacao.getCodigoAlternativa()) || !validacao.getValor().equalsIgnoreCase(respostaParaValidacao.getCodigoAlternativa().toString()))
        ) {
            return;
        }
        throw new EloValidationException(String.format("O campo '%s' é proibido se o campo '%s' for igual a '%s'.", resposta.getDescricaoCampo(), respostaParaValidacao.getDescricaoCampo(), validacao.getValor()));
    }
}
