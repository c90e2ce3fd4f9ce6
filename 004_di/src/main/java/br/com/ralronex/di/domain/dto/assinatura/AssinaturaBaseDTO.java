package br.com.ralronex.di.domain.dto.assinatura;

import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * Base das requisições de assinatura. Sem envelope informado, um envelope é criado sob demanda
 * para o usuário logado.
 */
@Data
public abstract class AssinaturaBaseDTO {

    @NotNull
    private Long idArquivo;

    private Long idEnvelope;

}
