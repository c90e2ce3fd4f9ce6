/*
 * An empty Spring configuration class that registers no beans.
 */
package br.com.ralronex.di.config;

import org.springframework.context.annotation.Configuration;

@Configuration
public class MonitoringConfig {

}
