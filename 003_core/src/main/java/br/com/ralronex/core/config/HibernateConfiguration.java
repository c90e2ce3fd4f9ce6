package br.com.ralronex.core.config;

import br.com.ralronex.core.converter.BooleanAutoApplyConverter;
import br.com.ralronex.core.converter.EntidadeTipoConverter;
import br.com.ralronex.core.converter.TipoPessoaAutoApplyConverter;
import br.com.ralronex.core.jpa.hibernate.envers.RalronexRevision;
import br.com.ralronex.core.jpa.hibernate.naming.RalronexNamingStrategy;

import java.util.List;
import java.util.Map;

import javax.validation.ValidatorFactory;

import org.springframework.boot.autoconfigure.orm.jpa.HibernatePropertiesCustomizer;

/**
 * Hibernate settings of core: the naming strategy, the application's validator factory (so JPA
 * lifecycle validation sees the same constraint definitions) and the classes core adds to the
 * persistence unit.
 */
public class HibernateConfiguration implements HibernatePropertiesCustomizer {

	private static final String LOADED_CLASSES = "hibernate.ejb.loaded.classes";

	private final ValidatorFactory validatorFactory;
	private final RalronexNamingStrategy namingStrategy;

	public HibernateConfiguration(ValidatorFactory validatorFactory, RalronexNamingStrategy namingStrategy) {
		this.validatorFactory = validatorFactory;
		this.namingStrategy = namingStrategy;
	}

	@Override
	public void customize(Map<String, Object> hibernateProperties) {
		hibernateProperties.put("hibernate.physical_naming_strategy", namingStrategy);
		hibernateProperties.put("javax.persistence.validation.factory", validatorFactory);
		hibernateProperties.put(LOADED_CLASSES, getConverterClasses());
	}

	/**
	 * Auto-applied converters (Boolean as S/N, TipoPessoa, EntidadeTipo) and the Envers revision
	 * entity.
	 */
	public static List<Class<?>> getConverterClasses() {
		return List.of(BooleanAutoApplyConverter.class, TipoPessoaAutoApplyConverter.class, EntidadeTipoConverter.class,
				RalronexRevision.class);
	}
}
