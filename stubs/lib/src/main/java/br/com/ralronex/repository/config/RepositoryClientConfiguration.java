// Stand-in for the maker's report repository library: Feign registration of the report repository client.
package br.com.ralronex.repository.config;

import br.com.ralronex.client.config.ClientFeignConfiguration;
import br.com.ralronex.repository.client.ReportFeignClient;

import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.Configuration;

@Configuration(proxyBeanMethods = false)
@EnableFeignClients(clients = ReportFeignClient.class, defaultConfiguration = ClientFeignConfiguration.class)
public class RepositoryClientConfiguration {

}
