package br.com.ralronex.di.config;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.springframework.batch.core.repository.dao.Jackson2ExecutionContextStringSerializer;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;

@Configuration
public class JacksonConfiguration {

  @Autowired
  private ObjectMapper mapper;

  /**
   * Primary Spring Batch execution-context serializer, so context values go through the
   * application's own ObjectMapper settings.
   */
  @Bean
  @Primary
  public Jackson2ExecutionContextStringSerializer stringSerializer() {
    Jackson2ExecutionContextStringSerializer stringSerializer = new Jackson2ExecutionContextStringSerializer();
    stringSerializer.setObjectMapper(mapper);

    return stringSerializer;
  }

}
