package br.com.ralronex.di.config;

import br.com.ralronex.arquivos.EnableArquivoClient;

import org.springframework.context.annotation.Configuration;

/**
 * Enables the Arquivo client in every profile, including test.
 */
@Configuration
@EnableArquivoClient
public class UnicoArquivoConfiguration {

}
