// Stand-in for the maker's console library: registers ConsoleClient, UsuarioClient and FeatureToggleClient.
package br.com.ralronex.console.client.config;

import br.com.ralronex.client.EnableRalronexFeignClients;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Documented
@Import(ConsoleClientConfiguration.class)
@EnableRalronexFeignClients
public @interface EnableConsoleClient {

}
