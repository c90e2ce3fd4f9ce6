/*
 * Groups two nested static classes, one annotated @GedClientEnable and one @EnableSignerClient,
 * with no profile condition on either.
 */
package br.com.ralronex.di.config;

import br.com.ralronex.ged.client.GedClientEnable;
import br.com.ralronex.signer.client.EnableSignerClient;

import org.springframework.context.annotation.Configuration;

@Configuration
public class GovernoDigitalConfiguration {

  @GedClientEnable
	public static class GedConfiguration {
	}

  @EnableSignerClient
  public static class SignerConfiguration {

  }

}
