/*
 * Registers IntegracaoGeoArquivoSecurityFilter as a servlet filter outside the test profile. It
 * builds the filter with the shared ObjectMapper and a lazily resolved UsuarioLogadoUnicoService.
 */
package br.com.ralronex.di.security;

import br.com.ralronex.di.service.UsuarioLogadoUnicoService;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Lazy;
import org.springframework.context.annotation.Profile;
import org.springframework.security.config.annotation.web.configuration.EnableWebSecurity;
import org.springframework.security.config.web.server.SecurityWebFiltersOrder;

@EnableWebSecurity
public class UnicoIntegracaoSecurityFilter {

	@Bean
	@Profile("!test")
	public FilterRegistrationBean<IntegracaoGeoArquivoSecurityFilter> integracaoGeoArquivoSecurityFilterFilterRegistrationBean(
			ObjectMapper objectMapper,
			@Lazy UsuarioLogadoUnicoService usuarioLogadoUnicoService){

		FilterRegistrationBean<IntegracaoGeoArquivoSecurityFilter> registrationBean = new FilterRegistrationBean<>();
		registrationBean.setFilter(new IntegracaoGeoArquivoSecurityFilter(objectMapper, usuarioLogadoUnicoService));
		registrationBean.setEnabled(true);
		// The order reuses the integer of the reactive SecurityWebFiltersOrder.AUTHENTICATION
		// constant; lower values run earlier in the servlet chain.
		registrationBean.setOrder(SecurityWebFiltersOrder.AUTHENTICATION.getOrder());

		return registrationBean;
	}
}
