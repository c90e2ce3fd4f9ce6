/*
 * Shares the application's ObjectMapper with Spring Batch and adds a Jackson module for Hibernate
 * proxies.
 */
package br.com.ralronex.di.config;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.Module;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import org.hibernate.proxy.HibernateProxy;

import org.springframework.batch.core.repository.dao.Jackson2ExecutionContextStringSerializer;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;

@Configuration
public class JacksonConfiguration {

  @Autowired
  private ObjectMapper mapper;

  @Bean
  @Primary
  public Jackson2ExecutionContextStringSerializer stringSerializer() {
    // The serializer is marked @Primary and given the injected ObjectMapper, so batch execution
    // contexts use the same modules as the rest of the application, including the proxy mix-in.
    Jackson2ExecutionContextStringSerializer stringSerializer = new Jackson2ExecutionContextStringSerializer();
    stringSerializer.setObjectMapper(mapper);

    return stringSerializer;
  }

  /**
   * Lazy Hibernate proxies (e.g. the related entities of an Envers revision) are written through
   * their getters, without the proxy's own lazy initializer.
   */
  @Bean
  public static Module hibernateProxyModule() {
    // Spring Boot's auto-configured ObjectMapper picks up Module beans. The method is static, so
    // the module can be created without first building this configuration instance.
    SimpleModule module = new SimpleModule();
    module.setMixInAnnotation(HibernateProxy.class, HibernateProxyMixIn.class);
    return module;
  }

  /**
   * The mix-in attaches this annotation to every HibernateProxy, so those two properties are
   * dropped when proxies are serialized.
   */
  @JsonIgnoreProperties({ "hibernateLazyInitializer", "handler" })
  interface HibernateProxyMixIn {
  }
}
