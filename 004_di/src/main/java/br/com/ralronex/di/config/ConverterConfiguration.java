package br.com.ralronex.di.config;

import br.com.ralronex.core.config.HibernateConfiguration;

import java.util.Map;

import org.springframework.boot.autoconfigure.orm.jpa.HibernatePropertiesCustomizer;
import org.springframework.context.annotation.Configuration;

/**
 * Classe de configuração para adicionar as classes ao Hibernate via Hibernate
 * Properties
 *
 */
@Configuration
public class ConverterConfiguration implements HibernatePropertiesCustomizer {

  @Override
  public void customize(Map<String, Object> hibernateProperties) {
    // Passes the converter classes to Hibernate under this key, replacing any value already set
    // there.
    hibernateProperties.put("hibernate.ejb.loaded.classes", HibernateConfiguration.getConverterClasses());
  }

}
