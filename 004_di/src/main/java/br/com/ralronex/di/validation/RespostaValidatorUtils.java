/*
 * Validates a list of form answers in order and stops at the first failure by throwing
 * EloValidationException. Each answer is first checked for a required value. Then each rule it
 * carries is applied by a type-specific strategy against the answer whose identifier matches the
 * rule's dependent field.
 */
package br.com.ralronex.di.validation;

import br.com.ralronex.core.exception.EloValidationException;
import br.com.ralronex.di.strategy.resposta.ValidacaoStrategyFactoryUtils;
import br.com.ralronex.di.strategy.resposta.ValidacaoValidatorStrategy;
import br.com.ralronex.unico.client.dto.RespostaUnicoDTO;

import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public final class RespostaValidatorUtils {

    private RespostaValidatorUtils() {
    }

    public static void validar(List<RespostaUnicoDTO> respostas) {
        respostas.forEach(resposta -> {
            // A required answer passes if it has either non-blank text or a chosen alternative
            // code. Only Boolean.TRUE marks it required, so null means optional.
            if (Boolean.TRUE.equals(resposta.getCampoObrigatorio())  
            		&& StringUtils.isBlank(resposta.getValorResposta())
                	&& Objects.isNull(resposta.getCodigoAlternativa())) {
            	throw new EloValidationException(String.format("O campo '%s' é obrigatório", resposta.getDescricaoCampo()));
            }
            resposta.getValidacoesCampo().forEach(validacao -> {
                // The match ignores case and takes the first hit. A rule whose dependent field is
                // missing or not active is skipped rather than failing.
                RespostaUnicoDTO respostaParaValidacao = respostas.stream().filter(r -> r.getIdentificadorCampo().equalsIgnoreCase(validacao.getCampoDependente())).findFirst().orElse(null);
                if (Objects.nonNull(respostaParaValidacao) && Boolean.TRUE.equals(respostaParaValidacao.getCampoAtivo())) {
                    ValidacaoValidatorStrategy validacaoValidator = ValidacaoStrategyFactoryUtils.get(validacao.getTipo());
                    validacaoValidator.validar(resposta, validacao, respostaParaValidacao);
                }
            });
        });
    }
}
