/*
 * Loads the Keycloak configuration file into memory to build a tenant-aware KeycloakResolver, then
 * wraps it in a config resolver.
 */
package br.com.ralronex.di.config;

import br.com.ralronex.keycloakmultirealm.resolver.KeycloakResolver;
import br.com.ralronex.keycloakmultirealm.resolver.TenantKeycloak;
import br.com.ralronex.keycloakmultirealm.resolver.TenantKeycloakConfigResolver;

import java.io.IOException;
import java.io.InputStream;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Lazy;
import org.springframework.core.io.Resource;

@Configuration
public class KeycloakResolverConfiguration {

    @Bean
    public KeycloakResolver keycloakResolver(@Value("${keycloak.configurationFile}") Resource keycloakConfigurationFile) throws IOException {
        // The stream is read fully and closed by try-with-resources, and an IOException aborts
        // bean creation.
        try (InputStream in = keycloakConfigurationFile.getInputStream()) {
            return new TenantKeycloak(in.readAllBytes());
        }
    }

    @Bean
    public TenantKeycloakConfigResolver keycloakConfigResolver(@Lazy KeycloakResolver keycloakResolver) {
        return new TenantKeycloakConfigResolver(keycloakResolver);
    }
}
