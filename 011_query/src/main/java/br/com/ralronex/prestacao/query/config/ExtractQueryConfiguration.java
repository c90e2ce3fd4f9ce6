/*
 * Spring configuration that registers the query REST controller and its service as beans wherever
 * this configuration is imported.
 */
package br.com.ralronex.prestacao.query.config;

import br.com.ralronex.prestacao.query.resource.QueryResource;
import br.com.ralronex.prestacao.query.service.QueryService;

import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

@Configuration
@Import({QueryResource.class, QueryService.class})
public class ExtractQueryConfiguration {
}
