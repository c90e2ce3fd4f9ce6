/*
 * Settings for cloud file hashing: on/off flag, time of the last check and tenant.
 */
package br.com.ralronex.di.domain;

import java.time.LocalDateTime;

import lombok.Data;

@Data
public class HashArquivosCloudConfig {
    private Boolean ativado;
    private LocalDateTime ultimaVerificacao;
    private String tenant;

    /**
     * Each with-method sets its field on this same instance and returns it, so chained calls
     * change one object rather than copies.
     */
    public HashArquivosCloudConfig withAtivado(Boolean ativado) {
        this.ativado = ativado;
        return this;
    }

    public HashArquivosCloudConfig withUltimaVerificacao(LocalDateTime ultimaVerificacao) {
        this.ultimaVerificacao = ultimaVerificacao;
        return this;
    }

    public HashArquivosCloudConfig withTenant(String tenant) {
        this.tenant = tenant;
        return this;
    }
}
