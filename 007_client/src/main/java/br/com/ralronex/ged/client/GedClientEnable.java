/*
 * Marker annotation for a configuration class. It imports the facade configuration and enables
 * Feign clients scanned from the feign package, with the shared client Feign configuration as
 * their default.
 */
package br.com.ralronex.ged.client;

import br.com.ralronex.client.EnableRalronexFeignClients;
import br.com.ralronex.client.config.ClientFeignConfiguration;
import br.com.ralronex.ged.client.feign.GedClientConfig;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.Import;

/**
 * Runtime retention keeps these meta-annotations visible to Spring when it processes the annotated
 * class.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Documented
@Import(GedClientConfig.class)
@EnableFeignClients(basePackages = {"br.com.ralronex.ged.client.feign"}, defaultConfiguration = ClientFeignConfiguration.class)
@EnableRalronexFeignClients
public @interface GedClientEnable {

}
