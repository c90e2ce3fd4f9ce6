package br.com.ralronex.client.painel.feign;

import br.com.ralronex.console.dto.UsuarioDTO;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * Portal (citizen) logins, created by the painel for a registered person.
 */
@FeignClient(
        name = "usuario-externo",
        url = "${eureka-host:http://localhost:4200}/painel-api/api/usuarios-externos"
)
public interface UsuarioExternoFeignClient {

    /**
     * POSTs to the base URL itself, with the user as the request body, and returns the UsuarioDTO
     * the painel answers with.
     */
    @PostMapping
    UsuarioDTO create(@RequestBody UsuarioDTO usuario);

}
