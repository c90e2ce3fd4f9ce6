/*
 * Configures Spring Security for the web application whenever the cloud profile is inactive.
 * configureGlobal registers the authentication providers and can start an embedded LDAP server.
 * configure(WebSecurity) exempts static assets and a few endpoints from the filter chain entirely.
 * configure(HttpSecurity) builds the URL rules in the order they are matched: public endpoints,
 * user-administration rules, optional per-resource CRUD authorities from addPermissions, then a
 * catch-all that requires authentication. The token, CORS and inter-API filters come from
 * SecurityFiltersConfigurer, and the resulting AuthenticationManager is published as a bean.
 */
package br.com.ralronex.di.security;

import br.com.ralronex.core.security.Http401UnauthorizedEntryPoint;
import br.com.ralronex.core.security.SecurityConfigurationOverride;
import br.com.ralronex.core.security.authorization.AuthorizationInterApiProvider;
import br.com.ralronex.core.security.jwt.TokenProvider;
import br.com.ralronex.core.security.jwt.filter.SecurityFiltersConfigurer;

import lombok.SneakyThrows;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Profile;
import org.springframework.core.annotation.Order;
import org.springframework.http.HttpMethod;
import org.springframework.ldap.core.support.LdapContextSource;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.config.annotation.authentication.builders.AuthenticationManagerBuilder;
import org.springframework.security.config.annotation.method.configuration.EnableGlobalMethodSecurity;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.builders.WebSecurity;
import org.springframework.security.config.annotation.web.configuration.EnableWebSecurity;
import org.springframework.security.config.annotation.web.configuration.WebSecurityConfigurerAdapter;
import org.springframework.security.config.annotation.web.configurers.ExpressionUrlAuthorizationConfigurer;
import org.springframework.security.data.repository.query.SecurityEvaluationContextExtension;
import org.springframework.security.ldap.server.UnboundIdContainer;
import org.springframework.web.filter.CorsFilter;

@Configuration
@EnableWebSecurity
@EnableGlobalMethodSecurity(securedEnabled = true, prePostEnabled = true, jsr250Enabled = true)
@Order(1)
@Profile("!cloud")
public class UnicoSecurityConfiguration extends WebSecurityConfigurerAdapter implements SecurityConfigurationOverride {

    /**
     * Passed to hasRole, which adds Spring Security's default "ROLE_" prefix, so the granted
     * authority must be "ROLE_FrmUnicoUsuario".
     */
    private static final String ROLE_CADASTRO_USUARIO = "FrmUnicoUsuario";

    @Autowired
    private Http401UnauthorizedEntryPoint authenticationEntryPoint;

    /**
     * Defaults to false when the property is absent, so HTTPS is not enforced unless it is
     * configured.
     */
    @Value("${security.require_ssl:false}")
    private Boolean requireSsl;

    /**
     * This placeholder has no default, so startup fails if the property is missing.
     */
    @Value("${ralronex.toggle.permission}")
    private Boolean enablePermission;

    @Autowired
    private LdapContextSource contextSource;

    @Autowired
    private LdapConfigurationProperties ldapProperties;

    @Autowired
    private TokenProvider tokenProvider;

    @Autowired
    private AuthorizationInterApiProvider authorizationInterApiProvider;

    @Autowired
    private CorsFilter corsFilter;

    @Autowired
    private UnicoAuthenticationProvider unicoAuthenticationProvider;

    /**
     * Spring calls this autowired method with the shared builder before the AuthenticationManager
     * is built. The custom provider is registered first, and the manager tries providers in
     * registration order, so LDAP is consulted only when the custom provider cannot authenticate
     * the user.
     */
    @Autowired
    @SneakyThrows
    public void configureGlobal(AuthenticationManagerBuilder auth, ApplicationContext applicationContext) {
        auth.authenticationProvider(unicoAuthenticationProvider);

        // The search filter is assembled from properties. For example, a search filter of "person"
        // and a usuario field of "uid" give "(&(objectClass=person)(uid={0}))", where {0} is
        // replaced by the login name.
        if (ldapProperties.getEnabled()) {
            auth.ldapAuthentication()
                .userSearchFilter("(&(objectClass=" + ldapProperties.getSearchFilter() + ")(" + ldapProperties.getFields().getUsuario() + "={0}))")
                .contextSource(contextSource);
        }

        // This is independent of the flag above. It starts an embedded UnboundID server at the
        // configured base and port, seeded from the LDIF file. The application context is set
        // before afterPropertiesSet so the LDIF file can be resolved as a resource, and
        // afterPropertiesSet is the call that starts the server.
        if (ldapProperties.getLdif().getEnabled()) {
            UnboundIdContainer container = new UnboundIdContainer(ldapProperties.getBase(), ldapProperties.getLdif().getFile());
            container.setApplicationContext(applicationContext);
            container.setPort(ldapProperties.getPort());
            container.afterPropertiesSet();
        }
    }

    @Override
    public void configure(WebSecurity web) {
        web
            .ignoring()
            .antMatchers(HttpMethod.OPTIONS, "/**")
            .antMatchers("/unico/**/*.{js,html,css}")
            .antMatchers("/*.{js,html,css}")
            .antMatchers("/assets/**")
            .antMatchers("/css/**")
            .antMatchers("/fonts/**")
            .antMatchers("/font-awesome/**")
            .antMatchers("/img/**")
            .antMatchers("/images/**")
            .antMatchers("/js/**")
            .antMatchers("/login/**/area.json")
            .antMatchers("/batch.html")
            .antMatchers("/h2-console/**")
            .antMatchers("/rest/app/params")
            .antMatchers("/actuator/**")
            .antMatchers("/partials/**");
    }

    /**
     * Matchers are checked in the order they are registered, and the first match decides access.
     * Every specific rule must therefore come before the anyRequest().authenticated() catch-all at
     * the end.
     */
    @Override
    @SneakyThrows
    @SuppressWarnings("unchecked")
    protected void configure(HttpSecurity httpSecurity) {
        // When enabled, each plain HTTP request is redirected to its HTTPS equivalent before any
        // authorization rule is evaluated.
        if (requireSsl) {
            httpSecurity
                .requiresChannel()
                .anyRequest()
                .requiresSecure()
            .and();
        }
        // CSRF protection and form login are both disabled, and the injected entry point answers
        // requests that reach a protected rule without authentication.
        httpSecurity
            .exceptionHandling()
            .authenticationEntryPoint(authenticationEntryPoint)
        .and()
            .csrf()
            .disable()
            .formLogin()
            .disable()
        .authorizeRequests()
            .antMatchers("/").permitAll()
            .antMatchers("/info").permitAll()
            .antMatchers("/rest/login").permitAll()
            .antMatchers("/api/authenticate").permitAll()
            .antMatchers("/rest/token-acesso").permitAll()
            .antMatchers("/rest/**/model").permitAll()
            .antMatchers("/rest/**/model/**").permitAll()
            .antMatchers("/rest/arquivos/**").permitAll()
            .antMatchers("/rest/entidades/tenantId").permitAll()
            .antMatchers("/rest/entidades/principal/**").permitAll()
            .antMatchers("/rest/jobinfo").permitAll()
            .antMatchers("/rest/jobinfo/**").permitAll()
            .antMatchers("/jobinfo-updates").permitAll()
            .antMatchers(HttpMethod.GET, "/rest/modulos/**").permitAll()
            .antMatchers("/rest/usuarios/emailMaskByUsuario/**").permitAll()
            .antMatchers("/rest/usuarios/esqueciMinhaSenha/**").permitAll()
            .antMatchers("/rest/usuarios/changePasswordByUserName/**").permitAll()
            .antMatchers(HttpMethod.POST, "/rest/usuarios").hasRole(ROLE_CADASTRO_USUARIO)
            .antMatchers(HttpMethod.PUT, "/rest/usuarios/**").hasRole(ROLE_CADASTRO_USUARIO)
            .antMatchers(HttpMethod.DELETE, "/rest/usuarios/**").hasRole(ROLE_CADASTRO_USUARIO)
            .antMatchers(HttpMethod.GET, "/rest/usuarios/me").authenticated()
            .antMatchers(HttpMethod.GET, "/rest/usuarios/changePassword").authenticated()
            .antMatchers(HttpMethod.GET, "/rest/usuarios/modulos").authenticated()
            .antMatchers(HttpMethod.GET, "/rest/usuarios/usernameByModulo/**").authenticated()
            .antMatchers(HttpMethod.GET, "/rest/usuarios/entidades-by-usuario").authenticated();

        // When the toggle is on, the CRUD rules are added after the rules above, so any earlier
        // matching permitAll or authenticated rule takes precedence over them.
        if (enablePermission) {
            addPermissions(httpSecurity.authorizeRequests());
        }

        // This catch-all must stay last: any matcher registered after it would never be reached.
        // The security filters are applied to the same chain here.
        httpSecurity
            .authorizeRequests()
            .anyRequest().authenticated()
        .and()
        .apply(securityConfigurerAdapter());
    }

    /**
     * Each call to crudPermission registers five method-specific rules for one route prefix.
     */
    public void addPermissions(ExpressionUrlAuthorizationConfigurer<HttpSecurity>.ExpressionInterceptUrlRegistry authorizeRequests) {
        crudPermission(authorizeRequests, "/rest/agencias/**", "AGENCIA");
        crudPermission(authorizeRequests, "/rest/bairros/**", "BAIRRO");
        crudPermission(authorizeRequests, "/rest/logradouros/**", "LOGRADOURO");
        crudPermission(authorizeRequests, "/rest/bancos/**", "BANCO");
        crudPermission(authorizeRequests, "/rest/cidades/**", "CIDADE");
        crudPermission(authorizeRequests, "/rest/paises/**", "PAIS");
        crudPermission(authorizeRequests, "/rest/pessoas/**", "PESSOA");
        crudPermission(authorizeRequests, "/rest/ufs/**", "UF");
        crudPermission(authorizeRequests, "/rest/modulos/**", "MODULO");
        crudPermission(authorizeRequests, "/rest/grupos/**", "GRUPO");
        crudPermission(authorizeRequests, "/rest/recursos/**", "RECURSO");
    }

    /**
     * Maps each HTTP method to an authority suffix. For example, a PATCH to /rest/bancos/1 needs
     * "BANCO_UPDATE", the same authority as PUT. Methods other than these five are left to the
     * final authenticated() rule.
     */
    public void crudPermission(ExpressionUrlAuthorizationConfigurer<HttpSecurity>.ExpressionInterceptUrlRegistry authorizeRequests, String route, String name) {
        authorizeRequests.antMatchers(HttpMethod.POST, route).hasAuthority(name+"_CREATE");
        authorizeRequests.antMatchers(HttpMethod.GET, route).hasAuthority(name+"_READ");
        authorizeRequests.antMatchers(HttpMethod.PUT, route).hasAuthority(name+"_UPDATE");
        authorizeRequests.antMatchers(HttpMethod.PATCH, route).hasAuthority(name+"_UPDATE");
        authorizeRequests.antMatchers(HttpMethod.DELETE, route).hasAuthority(name+"_DELETE");
    }

    /**
     * Creates a new configurer around the injected token provider, CORS filter and inter-API
     * authorization provider. configure applies it to the chain once.
     */
    private SecurityFiltersConfigurer securityConfigurerAdapter() {
        return new SecurityFiltersConfigurer(tokenProvider, corsFilter, authorizationInterApiProvider);
    }

    /**
     * Registers the Spring Data extension that lets repository queries refer to the current
     * principal through SpEL expressions.
     */
    @Bean
    public SecurityEvaluationContextExtension securityEvaluationContextExtension() {
        return new SecurityEvaluationContextExtension();
    }

    /**
     * Exposes the manager built from configureGlobal under the bean name "authenticationManager"
     * so other components can inject it.
     */
    @Bean(name = "authenticationManager")
    @Override
    public AuthenticationManager authenticationManagerBean() throws Exception {
        return super.authenticationManagerBean();
    }
}
