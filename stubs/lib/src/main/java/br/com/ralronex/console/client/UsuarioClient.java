// Stand-in for the maker's console library: console users, their roles and entities.
package br.com.ralronex.console.client;

import br.com.ralronex.console.dto.Modulo;
import br.com.ralronex.console.dto.RolesUsuarioDTO;
import br.com.ralronex.console.dto.UsuarioDTO;
import br.com.ralronex.console.dto.UsuarioEntidadeDTO;

import java.util.List;
import java.util.UUID;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(name = "console-usuario", url = "${eureka-host:http://localhost:8761}/console-api/api/usuarios")
public interface UsuarioClient {

	@GetMapping("/{id}")
	UsuarioDTO findUsuarioById(@PathVariable("id") UUID id);

	@GetMapping("/{usuario}/roles")
	RolesUsuarioDTO findAllRolesByUsuarioAndEntidadeAndModulo(@PathVariable("usuario") UUID usuario,
			@RequestParam("entidade") UUID entidadeConsole, @RequestParam("modulo") Modulo modulo);

	@GetMapping("/{usuario}/entidades")
	List<UsuarioEntidadeDTO> findAllEntidadesByUsuario(@PathVariable("usuario") String usuarioUuid);
}
