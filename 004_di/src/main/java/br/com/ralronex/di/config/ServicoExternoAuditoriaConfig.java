/*
 * Enables external service auditing through its annotation, only outside the test profile. No
 * beans are declared here.
 */
package br.com.ralronex.di.config;

import br.com.ralronex.audit.annotation.EnableAuditoriaServicoExterno;

import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Profile;

@Configuration
@EnableAuditoriaServicoExterno
@Profile(ProfilesHelper.NOT_TEST)
public class ServicoExternoAuditoriaConfig {

}
