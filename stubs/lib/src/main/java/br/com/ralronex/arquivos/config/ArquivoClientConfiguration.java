// Stand-in for the maker's storage (arquivos) library: Feign registration of the storage client.
package br.com.ralronex.arquivos.config;

import br.com.ralronex.arquivos.client.ArquivoClient;
import br.com.ralronex.arquivos.client.ArquivoFeignClient;
import br.com.ralronex.client.config.ClientFeignConfiguration;

import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration(proxyBeanMethods = false)
@EnableFeignClients(clients = ArquivoFeignClient.class, defaultConfiguration = ClientFeignConfiguration.class)
public class ArquivoClientConfiguration {

	@Bean
	public ArquivoClient arquivoClient(ArquivoFeignClient arquivoFeignClient) {
		return new ArquivoClient(arquivoFeignClient);
	}
}
