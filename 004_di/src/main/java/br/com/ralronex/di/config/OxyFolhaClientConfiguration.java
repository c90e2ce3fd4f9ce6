/*
 * Switches on the folha pagamento client and the Ralronex Feign clients through their enable
 * annotations and imports KeycloakAuthenticationConfiguration alongside them. The class declares
 * no beans of its own.
 */
package br.com.ralronex.di.config;

import br.com.ralronex.client.EnableRalronexFeignClients;
import br.com.ralronex.client.config.KeycloakAuthenticationConfiguration;
import br.com.ralronex.folhapagamento.EnableFolhaPagamentoClient;

import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

@Configuration
@EnableFolhaPagamentoClient
@EnableRalronexFeignClients
@Import(value = {KeycloakAuthenticationConfiguration.class})
public class OxyFolhaClientConfiguration {

}
