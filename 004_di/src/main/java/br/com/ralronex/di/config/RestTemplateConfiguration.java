/*
 * Exposes a RestTemplate built from Spring Boot's RestTemplateBuilder, so any customizers applied
 * to that builder carry over into the template.
 */
package br.com.ralronex.di.config;

import org.springframework.boot.web.client.RestTemplateBuilder;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.client.RestTemplate;

@Configuration
public class RestTemplateConfiguration {

    @Bean
    public RestTemplate restTemplate(RestTemplateBuilder restTemplateBuilder) {
        return restTemplateBuilder.build();
    }

}
