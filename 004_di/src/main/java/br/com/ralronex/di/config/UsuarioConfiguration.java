/*
 * Picks the UsuarioLogadoService implementation by profile. "test" gets the mock, and every other
 * profile gets UsuarioLogadoUnicoService built from the console client, entity service and user
 * client. The two profile conditions are complementary, so exactly one of these beans is defined.
 */
package br.com.ralronex.di.config;

import br.com.ralronex.console.client.ConsoleClient;
import br.com.ralronex.console.client.UsuarioClient;
import br.com.ralronex.di.service.EntidadeService;
import br.com.ralronex.di.service.UsuarioLogadoService;
import br.com.ralronex.di.service.UsuarioLogadoUnicoService;
import br.com.ralronex.di.service.mock.UsuarioLogadoMockService;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Lazy;
import org.springframework.context.annotation.Profile;

@Configuration
public class UsuarioConfiguration {

  @Bean
  @Profile("test")
  public UsuarioLogadoService usuarioServiceMock() {
    return new UsuarioLogadoMockService();
  }

  @Bean
  @Profile("!test")
  public UsuarioLogadoService usuarioServiceKeycloak(
      @Lazy ConsoleClient consoleClient,
      @Lazy EntidadeService entidadeService,
      UsuarioClient usuarioClient) {
    // consoleClient and entidadeService are @Lazy proxies resolved on first call, while
    // usuarioClient is injected eagerly.
    return new UsuarioLogadoUnicoService(consoleClient, entidadeService, usuarioClient);
  }
}
