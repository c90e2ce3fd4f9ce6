// Stand-in for the maker's Feign client library: beans shared by all Feign clients.
package br.com.ralronex.client.config;

import org.springframework.cloud.openfeign.FeignFormatterRegistrar;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.format.datetime.standard.DateTimeFormatterRegistrar;

@Configuration(proxyBeanMethods = false)
public class RalronexFeignClientsConfiguration {

	/**
	 * Dates and times in paths and query parameters travel in ISO format.
	 */
	@Bean
	public FeignFormatterRegistrar ralronexIsoDateFormatterRegistrar() {
		return registry -> {
			DateTimeFormatterRegistrar registrar = new DateTimeFormatterRegistrar();
			registrar.setUseIsoFormat(true);
			registrar.registerFormatters(registry);
		};
	}
}
