package br.com.ralronex.di.config;

import br.com.ralronex.logging.EnableGrayLog;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Configuration;

/**
 * Graylog is enabled only when ralronex.graylog.enabled is present and not "false".
 */
@Configuration
@ConditionalOnProperty("ralronex.graylog.enabled")
@EnableGrayLog
public class LoggingConfiguration {

}
