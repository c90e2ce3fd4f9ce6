package br.com.ralronex.di.config;

import br.com.ralronex.core.security.Http401UnauthorizedEntryPoint;
import br.com.ralronex.core.security.SecurityConfigurationOverride;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.keycloak.adapters.springsecurity.KeycloakSecurityComponents;
import org.keycloak.adapters.springsecurity.config.KeycloakWebSecurityConfigurerAdapter;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Profile;
import org.springframework.security.config.annotation.authentication.builders.AuthenticationManagerBuilder;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.builders.WebSecurity;
import org.springframework.security.config.http.SessionCreationPolicy;
import org.springframework.security.config.web.server.SecurityWebFiltersOrder;
import org.springframework.security.web.authentication.session.NullAuthenticatedSessionStrategy;
import org.springframework.security.web.authentication.session.SessionAuthenticationStrategy;

@org.keycloak.adapters.springsecurity.KeycloakConfiguration
@ComponentScan(basePackageClasses = KeycloakSecurityComponents.class)
@Profile("cloud")
public class KeycloakConfiguration extends KeycloakWebSecurityConfigurerAdapter implements SecurityConfigurationOverride {

  /**
   * DOIS is the offset added to the AUTHORIZATION order when positioning the integration filter.
   */
  public static final int DOIS = 2;

  @Autowired
  public void configureGlobal(AuthenticationManagerBuilder auth) {
    // Runs at injection time and makes Keycloak's provider the one that authenticates requests.
    auth.authenticationProvider(keycloakAuthenticationProvider());
  }

  @Override
  protected SessionAuthenticationStrategy sessionAuthenticationStrategy() {
    // Does nothing on authentication, which fits the stateless policy set below, so no session is
    // created or changed.
    return new NullAuthenticatedSessionStrategy();
  }

  @Override
  public void configure(WebSecurity web) throws Exception {
    // Requests on these patterns bypass the whole security filter chain, so no token is read or
    // checked for them.
    web.ignoring()
        .antMatchers("/public/**")
        .antMatchers("/actuator/**")
        .antMatchers("/*/actuator/**")
        .antMatchers("/rest/app/params")
        .antMatchers("/v3/api-docs**")
        .antMatchers("/v3/api-docs/**")
        .antMatchers("/swagger-ui/**")
        .antMatchers("/swagger-ui.html");
  }

  @Override
  protected void configure(HttpSecurity http) throws Exception {
    // The parent Keycloak setup runs first; the chain below then overrides session, CSRF and
    // authorization settings.
    super.configure(http);
    http
			.cors()
			.and()
			.csrf().disable()
			.sessionManagement()
			.sessionCreationPolicy(SessionCreationPolicy.STATELESS)
			.sessionAuthenticationStrategy(sessionAuthenticationStrategy())
			.and()
			.authorizeRequests()
			.antMatchers("/api/**", "/rest/**")
			.authenticated()
			.and()
			.anonymous().disable()
			.exceptionHandling().authenticationEntryPoint(new Http401UnauthorizedEntryPoint());
  }

  @Bean
  public FilterRegistrationBean<IntegracoesCadastroUnicoSecurityFilter> integracaoGeoArquivoSecurityFilter(ObjectMapper objectMapper) {
    FilterRegistrationBean<IntegracoesCadastroUnicoSecurityFilter> registrationBean = new FilterRegistrationBean<>();
    registrationBean.setFilter(new IntegracoesCadastroUnicoSecurityFilter(objectMapper));
    registrationBean.setEnabled(true);
    registrationBean.setOrder(SecurityWebFiltersOrder.AUTHORIZATION.getOrder() + DOIS);
    return registrationBean;
  }

}
