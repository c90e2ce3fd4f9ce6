package br.com.ralronex.agendamento;

import br.com.ralronex.client.EnableRalronexFeignClients;
import br.com.ralronex.client.config.ClientFeignConfiguration;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.cloud.openfeign.EnableFeignClients;

/**
 * Registers the agendamento-api Feign client.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE })
@Documented
@EnableFeignClients(basePackages = "br.com.ralronex.agendamento.client", defaultConfiguration = ClientFeignConfiguration.class)
@EnableRalronexFeignClients
public @interface EnableAgendamentoClient {

}
