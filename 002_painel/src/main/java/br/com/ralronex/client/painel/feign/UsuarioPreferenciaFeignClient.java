/*
 * Declarative HTTP client that reads, stores and clears a user preference on the painel API, using
 * one DTO as both key and value. Because decode404 is set, a not-found reply is decoded instead of
 * raising an error, which lets get return an empty Optional.
 */
package br.com.ralronex.client.painel.feign;

import br.com.ralronex.lib.painel.dto.UsuarioPreferenciaDTO;

import java.util.Optional;

import org.jetbrains.annotations.NotNull;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.cloud.openfeign.SpringQueryMap;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@FeignClient(
        name = "usuario-preferencias",
        decode404 = true,
        url = "${eureka-host:http://localhost:4200}/painel-api/api/usuario-preferencias"
)
public interface UsuarioPreferenciaFeignClient {

    /**
     * SpringQueryMap flattens the DTO's fields into query parameters, both here and in clear.
     */
    @GetMapping
    Optional<UsuarioPreferenciaDTO> get(@SpringQueryMap @NotNull UsuarioPreferenciaDTO usuarioPreferencia);

    @PostMapping
    void set(@RequestBody @NotNull UsuarioPreferenciaDTO usuarioPreferencia);

    @DeleteMapping
    void clear(@SpringQueryMap @NotNull UsuarioPreferenciaDTO usuarioPreferencia);

}
