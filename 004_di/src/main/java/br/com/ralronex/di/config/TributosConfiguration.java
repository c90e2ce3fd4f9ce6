/*
 * Enables the tributos client through its enable annotation. The class declares nothing else.
 */
package br.com.ralronex.di.config;

import br.com.ralronex.tributos.client.EnableTributosClient;

import org.springframework.context.annotation.Configuration;

@Configuration
@EnableTributosClient
public class TributosConfiguration {

}
