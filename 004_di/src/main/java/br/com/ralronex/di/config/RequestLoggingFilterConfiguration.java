/*
 * Registers a CommonsRequestLoggingFilter only when the enabledRequestLog property equals "true".
 * It copies each option from the requestLoggingProperties section of UnicoProperties onto the
 * filter.
 */
package br.com.ralronex.di.config;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.filter.CommonsRequestLoggingFilter;

@ConditionalOnProperty(name = "ralronex.unico.requestLoggingProperties.enabledRequestLog", havingValue = "true")
@Configuration
public class RequestLoggingFilterConfiguration {

    private final UnicoProperties unicoProperties;

    public RequestLoggingFilterConfiguration(UnicoProperties unicoProperties) {
        this.unicoProperties = unicoProperties;
    }

    @Bean
    public CommonsRequestLoggingFilter logFilter() {
        CommonsRequestLoggingFilter filter = new CommonsRequestLoggingFilter();

        // Read once, when the bean is created, so later changes to these properties do not reach
        // this filter.
        UnicoRequestProperties requestProperties = unicoProperties.getRequestLoggingProperties();

        filter.setIncludeQueryString(requestProperties.getIncludeQueryString());
        filter.setIncludePayload(requestProperties.getIncludePayLoad());
        filter.setMaxPayloadLength(requestProperties.getMaxPayloadLength());
        filter.setIncludeHeaders(requestProperties.getIncludeHeaders());
        filter.setIncludeClientInfo(requestProperties.getIncludeClientInfo());
        // The configured suffix goes to the before-request message and the configured prefix to
        // the after-request message. The before-message prefix and after-message suffix keep the
        // filter's own defaults.
        filter.setBeforeMessageSuffix(requestProperties.getMessageSuffix());
        filter.setAfterMessagePrefix(requestProperties.getMessagePrefix());

        return filter;
    }
}
