/*
 * Extends the shared HibernateConfiguration, passing the validator factory and naming strategy up
 * to it. Before the parent customizes the same property map, it adds an entry that names
 * DirtyCustomInterceptor as the session interceptor.
 */
package br.com.ralronex.di.config;

import br.com.ralronex.core.config.HibernateConfiguration;
import br.com.ralronex.core.jpa.hibernate.interceptor.DirtyCustomInterceptor;
import br.com.ralronex.core.jpa.hibernate.naming.RalronexNamingStrategy;

import java.util.Map;

import javax.validation.ValidatorFactory;

import org.springframework.context.annotation.Configuration;

@Configuration
public class UnicoHibernateConfiguration extends HibernateConfiguration {

    public UnicoHibernateConfiguration(ValidatorFactory validatorFactory, RalronexNamingStrategy namingStrategy) {
        super(validatorFactory, namingStrategy);
    }

    @Override
    public void customize(Map<String, Object> props) {
        // Written before calling super, so a value the parent writes under the same key would
        // replace it. The class name, not an instance, is stored, and Hibernate creates the
        // interceptor itself.
        props.put("hibernate.ejb.interceptor", DirtyCustomInterceptor.class.getName());
        super.customize(props);
    }
}
