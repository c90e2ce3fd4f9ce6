// Stand-in for the maker's console library: Feign registration of the console clients and, in cloud mode, tenants read from the console.
package br.com.ralronex.console.client.config;

import br.com.ralronex.client.config.ClientFeignConfiguration;
import br.com.ralronex.console.client.ConsoleClient;
import br.com.ralronex.console.client.FeatureToggleClient;
import br.com.ralronex.console.client.UsuarioClient;
import br.com.ralronex.console.dto.Modulo;
import br.com.ralronex.multitenant.config.TenantLoader;
import br.com.ralronex.multitenant.domain.Tenant;

import java.time.Duration;
import java.time.Instant;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Lazy;

@Configuration(proxyBeanMethods = false)
@EnableFeignClients(clients = { ConsoleClient.class, UsuarioClient.class, FeatureToggleClient.class },
		defaultConfiguration = ClientFeignConfiguration.class)
public class ConsoleClientConfiguration {

	/**
	 * In cloud mode the request's tenant (modules, realm, attributes) comes from the console,
	 * kept for a few minutes.
	 */
	@Bean
	@ConditionalOnProperty(name = "ralronex.unico.cloud", havingValue = "true")
	public TenantLoader consoleTenantLoader(@Lazy ConsoleClient consoleClient,
			@Value("${ralronex.multitenant.cache-seconds:300}") long cacheSeconds) {
		Map<String, Map.Entry<Instant, Optional<Tenant>>> cache = new ConcurrentHashMap<>();
		Duration ttl = Duration.ofSeconds(cacheSeconds);
		return tenantId -> {
			var cached = cache.get(tenantId);
			if (cached == null || cached.getKey().isBefore(Instant.now())) {
				cached = Map.entry(Instant.now().plus(ttl), consoleClient.getTenantConfig(tenantId, Modulo.OXY_UNICO));
				cache.put(tenantId, cached);
			}
			return cached.getValue().map(Tenant::clone);
		};
	}
}
