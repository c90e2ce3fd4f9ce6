/*
 * Keeps a per-tenant flag saying whether cloud file storage is enabled, stored as one JSON
 * parameter row run through Cipher with CONSOLE_KEY and refreshed from the console service's
 * tenant attributes. getActualConfig is the usual entry: it calls getCurrentConfig, which uses
 * load() or falls back to a disabled default dated at the epoch. When the last check is more than
 * a day old it calls updateConfigsFromConsole. That method reads the console attribute, sets the
 * flag and timestamp, and persists through save. A stored config whose tenant differs from the
 * current tenant is ignored, so each tenant effectively re-reads its own state.
 */
package br.com.ralronex.di.service;

import br.com.ralronex.console.client.ConsoleClient;
import br.com.ralronex.console.dto.Modulo;
import br.com.ralronex.core.utils.Cipher;
import br.com.ralronex.di.domain.HashArquivosCloudConfig;
import br.com.ralronex.di.domain.enums.ParametroEnum;
import br.com.ralronex.di.domain.shared.Parametro;
import br.com.ralronex.di.repository.Parametros;
import br.com.ralronex.multitenant.domain.Tenant;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Objects;
import java.util.Optional;

import javax.ws.rs.NotFoundException;

import lombok.AllArgsConstructor;
import lombok.SneakyThrows;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
public class HashArquivosCloudConfigService {

    /**
     * Serves twice: as the attribute name looked up in the console tenant config and as the key
     * given to Cipher in both save and load.
     */
    private static final String CONSOLE_KEY = "ARQUIVOS_CLOUD";
    private static final Logger LOGGER = LoggerFactory.getLogger(HashArquivosCloudConfigService.class);

    private EntidadeService entidadeService;
    /**
     * Lombok's all-args constructor takes every non-static field, this one included, so the field
     * annotation is not the only way it gets set.
     */
    @Autowired private ConsoleClient consoleClient;
    private Parametros parametros;
    private ObjectMapper mapper;

    /**
     * Starts from oldConfig, or from getCurrentConfig when it is null, and mutates and returns
     * that same object. A missing tenant config makes orElseThrow fail inside the try, so it is
     * handled like any other console failure. On failure it either throws NotFoundException or
     * logs and returns the config. When the failure comes before setAtivado, the timestamp is left
     * unchanged.
     */
    public HashArquivosCloudConfig updateConfigsFromConsole(HashArquivosCloudConfig oldConfig, Boolean throwExceptionIfFail) {
        var config = Objects.nonNull(oldConfig) ? oldConfig : getCurrentConfig();
        try {
            Tenant conf = consoleClient.getTenantConfig(entidadeService.getTenantId(), Modulo.OXY_UNICO).orElseThrow();
            // Enabled only when the attribute, upper-cased, starts with "S": "sim" or "S" gives
            // true, while "N", an empty value or a missing attribute gives false.
            boolean temArquivosCloud = Optional.ofNullable(
                conf.getAttributes().get(CONSOLE_KEY))
                .orElse("")
                .toUpperCase()
                .startsWith("S");

            config.setAtivado(temArquivosCloud);
            config.setUltimaVerificacao(LocalDateTime.now());
            save(config);
        } catch (Exception ex) {
            // Boolean.TRUE.equals treats a null argument as false, so null means log-and-continue.
            if (Boolean.TRUE.equals(throwExceptionIfFail)) {
                throw new NotFoundException("Não foi possível buscar as configurações do Cloud. Por favor, verifique!", ex);
            } else {
                LOGGER.warn("Falha ao buscar informações referentes aos Arquivos Cloud do Console.", ex);
            }
        }
        return config;
    }

    @SneakyThrows
    public void save(HashArquivosCloudConfig hashArquivosCloudConfig) {
        var param = new Parametro();
        param.setId(ParametroEnum.HASH_ARQUIVOS_CLOUD.getId());
        param.setDescricao("Arquivos Cloud Hash");
        LOGGER.info("Salvando configurações Cloud no Banco de Dados");
        param.setValue(Cipher.encrypt(mapper.writeValueAsString(hashArquivosCloudConfig), CONSOLE_KEY));
        parametros.saveAndFlush(param);
    }

    /**
     * Returns empty in three cases: when no row exists, when the row belongs to another tenant, or
     * when its text cannot be parsed. Callers then fall back to the default config.
     */
    private Optional<HashArquivosCloudConfig> load() {
        var param = parametros
            .findById(ParametroEnum.HASH_ARQUIVOS_CLOUD.getId())
            .orElse(null);

        if (param == null) {
            LOGGER.warn("Nenhuma configuração Arquivo Cloud Hash encontrada.");
            return Optional.empty();
        }

        try {
            // The stored value goes through Cipher.encrypt with CONSOLE_KEY, the same call and key
            // save uses, before Jackson parses it.
            final var config = mapper.readValue(Cipher.encrypt(param.getValue(), CONSOLE_KEY), HashArquivosCloudConfig.class);
            if (entidadeService.getTenantId().equals(config.getTenant())) {
                return Optional.of(config);
            } else {
                LOGGER.warn("A configuração Arquivo Cloud Hash presente pertence a outro Tenant e será desconsiderada.");
                return Optional.empty();
            }
        } catch (JsonProcessingException ex) {
            LOGGER.warn("Falha ao ler configuração Arquivo Cloud Hash. Provavelmente foi modificado manualmente.");
        } catch (IllegalArgumentException ex) {
            LOGGER.warn("Parâmetro da configuração de Arquivos Cloud Hash estava nula.");
        }

        return Optional.empty();
    }

    /**
     * The fallback marks the flag disabled for the current tenant, with a last check at
     * 1970-01-01T00:00. That is always more than ten days old, so getActualConfig refreshes it at
     * once. orElse builds this default even when load succeeds.
     */
    public HashArquivosCloudConfig getCurrentConfig() {
        return load()
            .orElse(new HashArquivosCloudConfig()
                .withAtivado(false)
                .withTenant(entidadeService.getTenantId())
                .withUltimaVerificacao(LocalDate.EPOCH.atStartOfDay()));
    }

    /**
     * Uses two age thresholds on ultimaVerificacao. Older than ten days: refresh, throwing on
     * console failure only if the stored flag is TRUE, e.g. enabled and checked 12 days ago.
     * Between one and ten days, e.g. 3 days ago: refresh and never throw. Within the last day:
     * return the stored config untouched.
     */
    public HashArquivosCloudConfig getActualConfig() {
        var config = getCurrentConfig();

        if (config.getUltimaVerificacao().isBefore(LocalDateTime.now().minusDays(10))) {
            LOGGER.warn("A última verificação das configurações do Cloud aconteceu há mais de 10 dias, ou nunca aconteceu. É PRECISO verificar novamente. ");
            // lança erro caso o Cloud esteja ativado.
            config = updateConfigsFromConsole(config, config.getAtivado());

        } else if (config.getUltimaVerificacao().isBefore(LocalDateTime.now().minusDays(1))) {
            LOGGER.info("A última verificação das configurações do Cloud aconteceu há mais de 24 horas. É preciso verificar novamente.");
            // não lança erro.
            config = updateConfigsFromConsole(config,false);
        }

        return config;
    }

}
