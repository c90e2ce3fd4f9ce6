/*
 * Declarative HTTP client that asks the painel API for the console UUID linked to an entidade's
 * numeric id; the base URL falls back to localhost:4200 when eureka-host is unset.
 */
package br.com.ralronex.client.painel.feign;

import java.util.UUID;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;

@FeignClient(
        name = "entidade",
        url = "${eureka-host:http://localhost:4200}/painel-api/api/entidade"
)
public interface EntidadeFeignClient {

    @GetMapping("/{id}/console-id")
    UUID getConsoleId(@PathVariable("id") Long id);

}
