/*
 * Builds the only ModuloProperties bean by walking every ModuloEnum constant and keeping those
 * whose resource is not blank.
 */
package br.com.ralronex.di.config;

import br.com.ralronex.core.enumerable.common.ModuloEnum;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class ModuloConfiguration {

    @Bean
    public ModuloProperties properties() {
        Map<ModuloEnum, String> endpoints = new HashMap<>();
        for (ModuloEnum modulo : ModuloEnum.values()) {
            // A constant whose resource is null, empty or only whitespace is skipped, so
            // getEndpoint later returns null for it.
            if (StringUtils.isNotBlank(modulo.getResource())) {
                endpoints.put(modulo, modulo.getResource());
            }
        }
        return new ModuloProperties(endpoints);
    }
}
