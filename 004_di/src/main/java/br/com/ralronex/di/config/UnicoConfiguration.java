/*
 * Enables the console and painel clients and auditing, and imports ExtractQueryConfiguration. It
 * is left out only when the test and integtest profiles are both active.
 */
package br.com.ralronex.di.config;

import br.com.ralronex.client.painel.EnablePainelClient;
import br.com.ralronex.console.client.config.EnableConsoleClient;
import br.com.ralronex.core.annotation.EnableAudit;
import br.com.ralronex.prestacao.query.config.ExtractQueryConfiguration;

import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.context.annotation.Profile;

@Configuration
@EnableConsoleClient
@EnablePainelClient
@EnableAudit
@Import(value = {ExtractQueryConfiguration.class})
@Profile({ProfilesHelper.NOT_TEST, "!integtest"})
public class UnicoConfiguration {

}
