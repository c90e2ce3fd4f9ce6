/*
 * Registers core's shared beans: naming strategy, EL parser, Envers reader, database information
 * access, stateless session, JWT token provider and generator, inter-API authorization, 401 entry
 * point, CORS filter and validator. Every one is guarded by @ConditionalOnMissingBean, so an
 * application bean of the same type replaces it. Running before ValidationAutoConfiguration lets
 * this validator exist first, so Boot's default validator, which is conditional on a missing
 * Validator, backs off. The validator scans br.com.ralronex for constraint annotations carrying
 * @ConditionalValid and gives each an always-true check, so Hibernate Validator accepts them.
 */
package br.com.ralronex.core.config;

import br.com.ralronex.core.el.ELParser;
import br.com.ralronex.core.jpa.hibernate.envers.RevisionReader;
import br.com.ralronex.core.jpa.hibernate.information.DataBaseInformationAccess;
import br.com.ralronex.core.jpa.hibernate.naming.RalronexNamingStrategy;
import br.com.ralronex.core.repository.support.EmStatelessSession;
import br.com.ralronex.core.security.Http401UnauthorizedEntryPoint;
import br.com.ralronex.core.security.PasswordEncoderConfiguration;
import br.com.ralronex.core.security.authorization.AuthorizationInterApiProvider;
import br.com.ralronex.core.security.jwt.JwtProperties;
import br.com.ralronex.core.security.jwt.TokenGenerator;
import br.com.ralronex.core.security.jwt.TokenProvider;
import br.com.ralronex.core.validation.ConditionalValid;
import br.com.ralronex.core.web.advice.RestExceptionAdvice;

import java.lang.annotation.Annotation;
import java.util.List;

import javax.persistence.EntityManagerFactory;
import javax.validation.Constraint;

import org.hibernate.validator.HibernateValidatorConfiguration;
import org.hibernate.validator.cfg.ConstraintMapping;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.beans.factory.annotation.AnnotatedBeanDefinition;
import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.validation.ValidationAutoConfiguration;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.boot.validation.MessageInterpolatorFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.context.annotation.Import;
import org.springframework.core.type.filter.AnnotationTypeFilter;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.util.ClassUtils;
import org.springframework.validation.beanvalidation.LocalValidatorFactoryBean;
import org.springframework.web.cors.CorsConfiguration;
import org.springframework.web.cors.UrlBasedCorsConfigurationSource;
import org.springframework.web.filter.CorsFilter;

/**
 * Beans of core for applications that scan only their own package.
 */
@AutoConfiguration(before = ValidationAutoConfiguration.class)
@EnableConfigurationProperties({ DBConfigProperties.class, RalronexProperties.class, JwtProperties.class })
@Import({ PasswordEncoderConfiguration.class, RestExceptionAdvice.class })
public class CoreAutoConfiguration {

	// Each conditional bean here is built only when the context holds no bean of that type, so
	// these constructors run only as fallbacks.
	@Bean
	@ConditionalOnMissingBean
	public RalronexNamingStrategy ralronexNamingStrategy(DBConfigProperties dbConfigProperties) {
		return new RalronexNamingStrategy(dbConfigProperties);
	}

	@Bean
	@ConditionalOnMissingBean
	public ELParser elParser() {
		return new ELParser();
	}

	@Bean
	@ConditionalOnMissingBean
	public RevisionReader revisionReader() {
		return new RevisionReader();
	}

	@Bean
	@ConditionalOnMissingBean
	public DataBaseInformationAccess dataBaseInformationAccess() {
		return new DataBaseInformationAccess();
	}

	@Bean
	@ConditionalOnMissingBean
	public EmStatelessSession emStatelessSession(EntityManagerFactory entityManagerFactory) {
		return new EmStatelessSession(entityManagerFactory);
	}

	// UserDetailsService comes through an ObjectProvider, so the token provider can be created
	// even when no such bean exists.
	@Bean
	@ConditionalOnMissingBean
	public TokenProvider tokenProvider(JwtProperties jwtProperties, ObjectProvider<UserDetailsService> userDetailsService) {
		return new TokenProvider(jwtProperties, userDetailsService);
	}

	@Bean
	@ConditionalOnMissingBean
	public TokenGenerator tokenGenerator(TokenProvider tokenProvider, JwtProperties jwtProperties) {
		return new TokenGenerator(tokenProvider, jwtProperties);
	}

	// An absent ralronex.security.inter-api.key injects an empty string instead of failing
	// startup.
	@Bean
	@ConditionalOnMissingBean
	public AuthorizationInterApiProvider authorizationInterApiProvider(@Value("${ralronex.security.inter-api.key:}") String key) {
		return new AuthorizationInterApiProvider(key);
	}

	@Bean
	@ConditionalOnMissingBean
	public Http401UnauthorizedEntryPoint http401UnauthorizedEntryPoint() {
		return new Http401UnauthorizedEntryPoint();
	}

	/**
	 * CORS for the front ends: origins from ralronex.cors.allowed-origins (all by default), any
	 * method and header, the login headers exposed.
	 */
	@Bean
	@ConditionalOnMissingBean
	public CorsFilter corsFilter(@Value("${ralronex.cors.allowed-origins:*}") List<String> allowedOrigins) {
		CorsConfiguration config = new CorsConfiguration();
		// Origin patterns are used because the default "*" combined with allowCredentials(true) is
		// rejected by Spring as an allowed origin but accepted as a pattern.
		config.setAllowedOriginPatterns(allowedOrigins);
		config.addAllowedMethod(CorsConfiguration.ALL);
		config.addAllowedHeader(CorsConfiguration.ALL);
		// Exposed headers become readable by browser scripts on cross-origin responses.
		config.setExposedHeaders(List.of("Authorization", "X-AUTH-TOKEN", "ENTIDADE", "ENTIDADE_NOME", "Content-Disposition"));
		config.setAllowCredentials(true);
		// Browsers may cache the preflight answer for 1800 seconds, i.e. 30 minutes.
		config.setMaxAge(1800L);
		UrlBasedCorsConfigurationSource source = new UrlBasedCorsConfigurationSource();
		source.registerCorsConfiguration("/**", config);
		return new CorsFilter(source);
	}

	/**
	 * Boot's default validator, plus an always-valid definition for each constraint annotation
	 * that only carries @ConditionalValid (it switches groups on and validates nothing itself).
	 */
	@Bean
	@ConditionalOnMissingBean(javax.validation.Validator.class)
	public static LocalValidatorFactoryBean defaultValidator(ApplicationContext applicationContext) {
		LocalValidatorFactoryBean factory = new LocalValidatorFactoryBean();
		// Boot's MessageInterpolatorFactory resolves message templates the same way Boot's own
		// default validator would.
		factory.setMessageInterpolator(new MessageInterpolatorFactory(applicationContext).getObject());
		// The initializer runs on the provider Configuration before the ValidatorFactory is built,
		// so the mapping added below becomes part of that factory.
		factory.setConfigurationInitializer(configuration -> {
			// Only Hibernate Validator offers constraint mappings; with another provider nothing
			// is added.
			if (configuration instanceof HibernateValidatorConfiguration) {
				HibernateValidatorConfiguration hibernate = (HibernateValidatorConfiguration) configuration;
				ConstraintMapping mapping = hibernate.createConstraintMapping();
				// includeExistingValidators(true) keeps validators already declared for the
				// annotation; the lambda accepts any Object, so the constraint never fails on its
				// own.
				conditionalConstraints().forEach(type -> mapping.constraintDefinition(type).includeExistingValidators(true)
						.validateType(Object.class).with(value -> true));
				hibernate.addMapping(mapping);
			}
		});
		return factory;
	}

	// Finds annotation types under br.com.ralronex that are directly annotated with
	// @ConditionalValid (meta-annotations are not followed) and keeps those that are also
	// @Constraint.
	@SuppressWarnings("unchecked")
	private static List<Class<Annotation>> conditionalConstraints() {
		// The default candidate test accepts only concrete classes, or abstract ones with lookup
		// methods, which rejects annotation types; the override accepts annotations and nothing
		// else.
		ClassPathScanningCandidateComponentProvider scanner = new ClassPathScanningCandidateComponentProvider(false) {
			@Override
			protected boolean isCandidateComponent(AnnotatedBeanDefinition definition) {
				return definition.getMetadata().isAnnotation();
			}
		};
		scanner.addIncludeFilter(new AnnotationTypeFilter(ConditionalValid.class, false));
		// Each found class name is loaded with ClassUtils' default class loader; a scan with no
		// matches gives an empty list and an empty mapping.
		return scanner.findCandidateComponents("br.com.ralronex").stream()
				.map(definition -> (Class<Annotation>) ClassUtils.resolveClassName(definition.getBeanClassName(), null))
				.filter(type -> type.isAnnotationPresent(Constraint.class))
				.toList();
	}
}
