package br.com.ralronex.signer.client;

import br.com.ralronex.client.EnableRalronexFeignClients;
import br.com.ralronex.client.config.ClientFeignConfiguration;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.cloud.openfeign.EnableFeignClients;

/**
 * Enables Feign clients for signer-api
 *
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@EnableFeignClients(basePackages = "br.com.ralronex.signer.client.feign", defaultConfiguration = ClientFeignConfiguration.class)
@EnableRalronexFeignClients
public @interface EnableSignerClient {
}
