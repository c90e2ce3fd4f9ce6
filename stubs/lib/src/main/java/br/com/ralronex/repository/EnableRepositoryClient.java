// Stand-in for the maker's report repository library: registers ReportFeignClient.
package br.com.ralronex.repository;

import br.com.ralronex.client.EnableRalronexFeignClients;
import br.com.ralronex.repository.config.RepositoryClientConfiguration;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Documented
@Import(RepositoryClientConfiguration.class)
@EnableRalronexFeignClients
public @interface EnableRepositoryClient {

}
