/*
 * Places @EnableEurekaClient on a nested static class together with @Profile("!test"), which ties
 * that switch to every profile except test.
 */
package br.com.ralronex.di.config;

import org.springframework.cloud.netflix.eureka.EnableEurekaClient;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Profile;

@Configuration
public class EurekaConfiguration {
	
	@Profile("!test")
	@EnableEurekaClient
    public static class EurekaEnableConfiguration {
		
	  }

}
