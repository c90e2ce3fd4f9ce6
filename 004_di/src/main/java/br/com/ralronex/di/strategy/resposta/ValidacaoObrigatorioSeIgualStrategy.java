/*
 * Requires an answer whenever the other answer equals the configured value in validacao, compared
 * ignoring case against either its text value or its active alternative code.
 */
package br.com.ralronex.di.strategy.resposta;

import br.com.ralronex.core.exception.EloValidationException;
import br.com.ralronex.unico.client.dto.RespostaUnicoDTO;
import br.com.ralronex.unico.client.dto.RespostaUnicoDTO.ValidacaoUnicoDTO;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public class ValidacaoObrigatorioSeIgualStrategy implements ValidacaoValidatorStrategy {

    public void validar(RespostaUnicoDTO resposta, ValidacaoUnicoDTO validacao, RespostaUnicoDTO respostaParaValidacao) {
        // The text value is tested first, then the alternative code's toString when the
        // alternative is TRUE; for example, valor "5" matches code 5 with alternativaAtiva TRUE.
        // validacao.getValor() is dereferenced directly, so it must be non-null.
        if (StringUtils.isBlank(resposta.getValorResposta()) && Objects.isNull(resposta.getCodigoAlternativa()) &&
                ((StringUtils.isNotBlank(respostaParaValidacao.getValorResposta()) && validacao.getValor().equalsIgnoreCase(respostaParaValidacao.getValorResposta())) ||
                (Boolean.TRUE.equals(respostaParaValidacao.getAlternativaAtiva()) && Objects.nonNull(respostaParaValidacao.getCodigoAlternativa()) && validacao.getValor().equalsIgnoreCase(respostaParaValidacao.getCodigoAlternativa().toString())))) {
            throw new EloValidationException(String.format("O campo '%s' é obrigatório se o campo '%s' for igual a '%s'.", resposta.getDescricaoCampo(), respostaParaValidacao.getDescricaoCampo(), validacao.getValor()));
        }
    }
}
