// Stands in for console-api (tenants, console users and feature toggles of the platform): data kept in memory.
package br.com.ralronex.stubs.server.console;

import br.com.ralronex.stubs.server.keycloak.KeycloakController;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.server.ResponseStatusException;

/**
 * Tenants and feature toggles start from the settings under {@code stubs.console}, users from the
 * Keycloak stand-in's ({@code stubs.keycloak.usuarios}, same id); the PUT endpoints change them and
 * add users, their roles and their entities.
 */
@RestController
@RequestMapping("/console-api/api")
@EnableConfigurationProperties(ConsoleController.Dados.class)
public class ConsoleController {

	private final Map<String, ObjectNode> tenants = new ConcurrentHashMap<>();
	private final Map<String, Boolean> features = new ConcurrentHashMap<>();
	private final Map<UUID, ObjectNode> usuarios = new ConcurrentHashMap<>();
	private final Map<String, List<String>> roles = new ConcurrentHashMap<>();
	private final Map<UUID, List<ObjectNode>> entidades = new ConcurrentHashMap<>();

	@Data
	@ConfigurationProperties("stubs.console")
	public static class Dados {
		private List<TenantDados> tenants = new ArrayList<>();
		private List<Feature> features = new ArrayList<>();
	}

	@Data
	public static class TenantDados {
		private String id;
		private String nomeCliente;
		private Boolean ativo = true;
		private List<String> modulos = new ArrayList<>();
		private Map<String, String> attributes = new LinkedHashMap<>();
	}

	@Data
	public static class Feature {
		private String modulo;
		private UUID entidade;
		private String feature;
		private boolean ativo;
	}

	public ConsoleController(Dados dados, KeycloakController.Dados contas, ObjectMapper mapper) {
		dados.getTenants().forEach(t -> salvarTenant(t.getId(), mapper.valueToTree(t)));
		contas.getUsuarios().forEach(u -> salvarUsuario(u.getId(), mapper.createObjectNode().put("username", u.getUsername())
				.put("nome", u.getNome()).put("sobrenome", u.getSobrenome()).put("email", u.getEmail())));
		dados.getFeatures().forEach(f -> features.put(chave(f.getModulo(), f.getEntidade(), f.getFeature()), f.isAtivo()));
	}

	/** The tenant as the console keeps it (Tenant JSON, attributes such as ARQUIVOS_CLOUD); 404 when unknown. */
	@GetMapping("/tenants/{tenantId}/config")
	public ResponseEntity<ObjectNode> tenantConfig(@PathVariable String tenantId, @RequestParam(required = false) String modulo) {
		ObjectNode tenant = tenants.get(tenantId);
		return tenant == null ? ResponseEntity.notFound().build() : ResponseEntity.ok(tenant);
	}

	@PutMapping("/tenants/{tenantId}/config")
	public ObjectNode salvarTenant(@PathVariable String tenantId, @RequestBody ObjectNode tenant) {
		tenant.put("id", tenantId);
		if (!tenant.hasNonNull("ativo")) {
			tenant.put("ativo", true);
		}
		if (!tenant.has("attributes")) {
			tenant.putObject("attributes");
		}
		tenants.put(tenantId, tenant);
		return tenant;
	}

	@GetMapping("/feature-toggles/{modulo}/{entidade}/{feature}")
	public Boolean isFeatureEnabled(@PathVariable String modulo, @PathVariable UUID entidade, @PathVariable String feature) {
		return features.getOrDefault(chave(modulo, entidade, feature), false);
	}

	@PutMapping("/feature-toggles/{modulo}/{entidade}/{feature}")
	public Boolean setFeature(@PathVariable String modulo, @PathVariable UUID entidade, @PathVariable String feature,
			@RequestParam boolean ativo) {
		features.put(chave(modulo, entidade, feature), ativo);
		return ativo;
	}

	@GetMapping("/usuarios/{id}")
	public ObjectNode usuario(@PathVariable UUID id) {
		ObjectNode usuario = usuarios.get(id);
		if (usuario == null) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND, "Usuário não encontrado: " + id);
		}
		return usuario;
	}

	/** Creates or replaces a console user (UsuarioDTO JSON). */
	@PutMapping("/usuarios/{id}")
	public ObjectNode salvarUsuario(@PathVariable UUID id, @RequestBody ObjectNode usuario) {
		usuario.put("id", id.toString());
		if (!usuario.hasNonNull("ativo")) {
			usuario.put("ativo", true);
		}
		if (!usuario.hasNonNull("nomeCompleto")) {
			usuario.put("nomeCompleto", (usuario.path("nome").asText("") + " " + usuario.path("sobrenome").asText("")).trim());
		}
		usuarios.put(id, usuario);
		return usuario;
	}

	@GetMapping("/usuarios/{usuario}/roles")
	public Map<String, List<String>> roles(@PathVariable UUID usuario, @RequestParam UUID entidade, @RequestParam String modulo) {
		usuario(usuario);
		return Map.of("roles", roles.getOrDefault(chave(modulo, entidade, usuario.toString()), List.of()));
	}

	@PutMapping("/usuarios/{usuario}/roles")
	public Map<String, List<String>> salvarRoles(@PathVariable UUID usuario, @RequestParam UUID entidade,
			@RequestParam String modulo, @RequestBody List<String> lista) {
		usuario(usuario);
		roles.put(chave(modulo, entidade, usuario.toString()), List.copyOf(lista));
		return Map.of("roles", lista);
	}

	@GetMapping("/usuarios/{usuario}/entidades")
	public List<ObjectNode> entidades(@PathVariable UUID usuario) {
		usuario(usuario);
		return entidades.getOrDefault(usuario, List.of());
	}

	/** Body: list of {entidade: {id, nome, cnpj, ...}, padrao}. */
	@PutMapping("/usuarios/{usuario}/entidades")
	public List<ObjectNode> salvarEntidades(@PathVariable UUID usuario, @RequestBody List<ObjectNode> lista) {
		usuario(usuario);
		Map<String, ObjectNode> porEntidade = new LinkedHashMap<>();
		for (ObjectNode vinculo : lista) {
			JsonNode id = vinculo.path("entidade").path("id");
			if (!id.isTextual()) {
				throw new ResponseStatusException(HttpStatus.BAD_REQUEST, "entidade.id (UUID) não informado");
			}
			vinculo.put("usuarioId", usuario.toString());
			vinculo.put("entidadeId", UUID.fromString(id.asText()).toString());
			vinculo.put("padrao", vinculo.path("padrao").asBoolean(false));
			porEntidade.put(id.asText(), vinculo);
		}
		entidades.put(usuario, List.copyOf(porEntidade.values()));
		return entidades.get(usuario);
	}

	private static String chave(String modulo, UUID entidade, String nome) {
		return modulo + "|" + entidade + "|" + nome;
	}
}
