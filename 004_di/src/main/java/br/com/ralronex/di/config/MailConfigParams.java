/*
 * Binds the spring.mail.* properties onto these fields through Lombok-generated setters and serves
 * them to MailConfigParamsService callers through the generated getters. Because
 * ignoreUnknownFields is false, any spring.mail key without a matching field fails startup. After
 * binding, afterPropertiesSet logs the bound values.
 */
package br.com.ralronex.di.config;

import br.com.ralronex.core.mail.MailConfigParamsService;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import lombok.extern.java.Log;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

@Configuration
@Log
@Getter
@Setter
@ToString
@ConfigurationProperties(prefix = "spring.mail", ignoreUnknownFields = false)
public class MailConfigParams implements MailConfigParamsService, InitializingBean {

    private String host;

    private int port;

    private String from;

    private String userName;

    /**
     * Excluded from toString, so the startup log line in afterPropertiesSet does not print it.
     */
    @ToString.Exclude
    private String password;

    @Override
    public void afterPropertiesSet() throws Exception {
        log.info("Init mail config with " + this);
    }
}
