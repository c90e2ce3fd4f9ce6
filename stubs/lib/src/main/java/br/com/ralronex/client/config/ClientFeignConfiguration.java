// Stand-in for the maker's Feign client library: default per-client Feign configuration (kept out of component scan).
package br.com.ralronex.client.config;

import feign.RequestInterceptor;

import java.util.Optional;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration(proxyBeanMethods = false)
public class ClientFeignConfiguration {

	@Bean
	public RequestInterceptor ralronexAuthorizationForwardInterceptor() {
		return new AuthorizationForwardInterceptor(Optional::empty);
	}
}
