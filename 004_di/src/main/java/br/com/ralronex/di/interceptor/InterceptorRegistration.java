/*
 * Registers SchemaInterceptor with Hibernate by adding it to the properties Spring Boot uses to
 * build the session factory, so one shared instance sees every statement that factory prepares.
 */
package br.com.ralronex.di.interceptor;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.orm.jpa.HibernatePropertiesCustomizer;
import org.springframework.stereotype.Component;

@Component
public class InterceptorRegistration implements HibernatePropertiesCustomizer {
    @Autowired
    private SchemaInterceptor schemaInterceptor;

    @Override
    public void customize(Map<String, Object> hibernateProperties) {
        hibernateProperties.put("hibernate.session_factory.interceptor", schemaInterceptor);
    }
}
