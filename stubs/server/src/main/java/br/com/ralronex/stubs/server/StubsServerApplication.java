// Stand-in server for the remote services of the platform (console, arquivos, repository, painel, ged, tributos, agendamento, folha).
package br.com.ralronex.stubs.server;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.actuate.autoconfigure.security.servlet.ManagementWebSecurityAutoConfiguration;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.amqp.RabbitAutoConfiguration;
import org.springframework.boot.autoconfigure.data.redis.RedisAutoConfiguration;
import org.springframework.boot.autoconfigure.jdbc.DataSourceAutoConfiguration;
import org.springframework.boot.autoconfigure.ldap.LdapAutoConfiguration;
import org.springframework.boot.autoconfigure.security.servlet.SecurityAutoConfiguration;
import org.springframework.boot.autoconfigure.security.servlet.UserDetailsServiceAutoConfiguration;
import org.springframework.context.annotation.Bean;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.web.servlet.config.annotation.CorsRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * The parent pom puts JPA, security, AMQP, Redis and LDAP on every module's class path; this
 * server uses none of them, so their auto-configurations are left out.
 */
@EnableScheduling
@SpringBootApplication(exclude = { DataSourceAutoConfiguration.class, SecurityAutoConfiguration.class,
		UserDetailsServiceAutoConfiguration.class, ManagementWebSecurityAutoConfiguration.class,
		RabbitAutoConfiguration.class, RedisAutoConfiguration.class, LdapAutoConfiguration.class })
public class StubsServerApplication {

	public static void main(String[] args) {
		SpringApplication.run(StubsServerApplication.class, args);
	}

	/** The browser uploads straight to the signed URLs and reads the ETag of each part. */
	@Bean
	public WebMvcConfigurer corsConfigurer() {
		return new WebMvcConfigurer() {
			@Override
			public void addCorsMappings(CorsRegistry registry) {
				registry.addMapping("/**").allowedOriginPatterns("*").allowedMethods("*").allowedHeaders("*")
						.exposedHeaders("ETag");
			}
		};
	}
}
