/*
 * Turns on the agendamento client through @EnableAgendamentoClient in every profile except test.
 */
package br.com.ralronex.di.config;

import br.com.ralronex.agendamento.EnableAgendamentoClient;

import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Profile;

@Configuration
@EnableAgendamentoClient
@Profile("!test")
public class AgendamentoClientConfiguration {
	
}
