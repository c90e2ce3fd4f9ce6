package br.com.ralronex.client.painel;

import br.com.ralronex.client.EnableRalronexFeignClients;
import br.com.ralronex.client.config.ClientFeignConfiguration;
import br.com.ralronex.client.painel.config.PainelWebSocketConfiguration;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.Import;

/**
 * Registers the painel-api Feign clients and the socket.io NotificationWebSocketFeign.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Documented
@Import(PainelWebSocketConfiguration.class)
@EnableFeignClients(basePackages = "br.com.ralronex.client.painel.feign", defaultConfiguration = ClientFeignConfiguration.class)
@EnableRalronexFeignClients
public @interface EnablePainelClient {

}
