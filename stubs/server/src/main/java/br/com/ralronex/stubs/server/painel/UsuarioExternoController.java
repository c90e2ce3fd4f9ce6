// Stands in for painel-api (portal of the platform): external (citizen) users kept in memory.
package br.com.ralronex.stubs.server.painel;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Collection;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.StringUtils;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.server.ResponseStatusException;

/** One login per username (CPF/CNPJ); the answer is the stored user with its new id. */
@RestController
@RequestMapping("/painel-api/api/usuarios-externos")
public class UsuarioExternoController {

	private final Map<String, ObjectNode> usuarios = new ConcurrentHashMap<>();

	@PostMapping
	public ObjectNode create(@RequestBody ObjectNode usuario) {
		String username = usuario.path("username").asText("");
		if (StringUtils.isBlank(username)) {
			throw new ResponseStatusException(HttpStatus.BAD_REQUEST, "username não informado");
		}
		usuario.put("id", UUID.randomUUID().toString());
		if (!usuario.hasNonNull("ativo")) {
			usuario.put("ativo", true);
		}
		usuario.put("nomeCompleto", (usuario.path("nome").asText("") + " " + usuario.path("sobrenome").asText("")).trim());
		if (usuarios.putIfAbsent(username, usuario) != null) {
			throw new ResponseStatusException(HttpStatus.CONFLICT, "Já existe usuário externo " + username);
		}
		return usuario;
	}

	@GetMapping
	public Collection<ObjectNode> listar() {
		return usuarios.values();
	}
}
