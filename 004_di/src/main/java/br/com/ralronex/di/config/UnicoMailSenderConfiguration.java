/*
 * Exposes MailService as a MailServiceImpl built on the MailConfigParamsService bean in the
 * context; in this package that bean is MailConfigParams, bound from the spring.mail properties.
 */
package br.com.ralronex.di.config;

import br.com.ralronex.core.mail.MailConfigParamsService;
import br.com.ralronex.core.mail.MailService;
import br.com.ralronex.core.mail.impl.MailServiceImpl;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class UnicoMailSenderConfiguration {

    @Bean
    public MailService createMailService(MailConfigParamsService mailConfigParamsService) {
        return new MailServiceImpl(mailConfigParamsService);
    }

}
