/*
 * Turns on the repository client through its enable annotation whenever the test profile is not
 * active.
 */
package br.com.ralronex.di.config;

import br.com.ralronex.repository.EnableRepositoryClient;

import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Profile;

@Configuration
@EnableRepositoryClient
@Profile(ProfilesHelper.NOT_TEST)
public class RepositoryConfiguration {

}
