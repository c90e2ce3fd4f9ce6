/*
 * Maps each TipoValidacao rule type to the strategy that enforces it, so callers pick a validator
 * by type and call validar on it.
 */
package br.com.ralronex.di.strategy.resposta;

import br.com.ralronex.unico.client.domain.TipoValidacao;

import org.apache.commons.lang3.NotImplementedException;

public final class ValidacaoStrategyFactoryUtils {

    private ValidacaoStrategyFactoryUtils() { }

    public static ValidacaoValidatorStrategy get(TipoValidacao tipoValidacao) {
        // A new stateless strategy is built on every call. A null argument makes the enum switch
        // throw NullPointerException, and any constant not listed falls to
        // NotImplementedException.
        switch (tipoValidacao) {
            case OBRIGATORIO_SE_PRESENTE:
                return new ValidacaoObrigatorioSePresenteStrategy();
            case OBRIGATORIO_SE_AUSENTE:
                return new ValidacaoObrigatorioSeAusenteStrategy();
            case PROIBIDO_SE_PRESENTE:
                return new ValidacaoProibidoSePresenteStrategy();
            case PROIBIDO_SE_AUSENTE:
                return new ValidacaoProibidoSeAusenteStrategy();
            case OBRIGATORIO_SE_IGUAL:
                return new ValidacaoObrigatorioSeIgualStrategy();
            case PROIBIDO_SE_IGUAL:
                return new ValidacaoProibidoSeIgualStrategy();
            default:
                throw new NotImplementedException("O tipo da validação é inválido para essa operação.");
        }
    }
}
