// Stand-in for the maker's Feign client library: shared Feign set-up of every client annotation (no scanning).
package br.com.ralronex.client;

import br.com.ralronex.client.config.RalronexFeignClientsConfiguration;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Documented
@Import(RalronexFeignClientsConfiguration.class)
public @interface EnableRalronexFeignClients {

}
