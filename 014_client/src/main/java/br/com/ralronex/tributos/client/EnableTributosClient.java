/*
 * Runtime meta-annotation that switches on Feign scanning of the tributos client package, so the
 * client interfaces there become injectable beans.
 */
package br.com.ralronex.tributos.client;

import br.com.ralronex.client.EnableRalronexFeignClients;
import br.com.ralronex.client.config.ClientFeignConfiguration;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.cloud.openfeign.EnableFeignClients;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE })
@Documented
@EnableFeignClients(basePackages = "br.com.ralronex.tributos.client", defaultConfiguration = ClientFeignConfiguration.class)
@EnableRalronexFeignClients
public @interface EnableTributosClient {

}
