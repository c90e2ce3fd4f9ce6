// Stands in for Keycloak (sign-in service): the OpenID Connect token endpoint and public keys of any realm, for the users and clients of its settings; tokens are signed with a key made at start.
package br.com.ralronex.stubs.server.keycloak;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import lombok.Data;

import org.keycloak.jose.jwk.JSONWebKeySet;
import org.keycloak.jose.jwk.JWK;
import org.keycloak.jose.jwk.JWKBuilder;
import org.keycloak.jose.jws.JWSBuilder;
import org.keycloak.representations.AccessToken;
import org.keycloak.representations.AccessTokenResponse;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.util.MultiValueMap;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.servlet.support.ServletUriComponentsBuilder;

/**
 * Password grant for the users under {@code stubs.keycloak.usuarios} (by username or e-mail) and
 * client-credentials grant for the clients under {@code stubs.keycloak.clientes}; both need a known
 * client and its secret. The issuer is the realm's address as the caller reached it.
 */
@RestController
@RequestMapping(value = "/realms/{realm}", produces = MediaType.APPLICATION_JSON_VALUE)
@EnableConfigurationProperties(KeycloakController.Dados.class)
public class KeycloakController {

	private static final String OIDC = "/protocol/openid-connect";

	private final String kid = UUID.randomUUID().toString();
	private final KeyPair chaves;
	private final Dados dados;

	@Data
	@ConfigurationProperties("stubs.keycloak")
	public static class Dados {
		/** Lifetime of a token, in seconds. */
		private int validade = 300;
		private List<Cliente> clientes = new ArrayList<>();
		private List<Usuario> usuarios = new ArrayList<>();
	}

	@Data
	public static class Cliente {
		private String id;
		private String secret;
		private List<String> roles = new ArrayList<>();
	}

	@Data
	public static class Usuario {
		private UUID id;
		private String username;
		private String password;
		private String email;
		private String nome;
		private String sobrenome;
		private List<String> roles = new ArrayList<>();
		private Map<String, Object> claims = new LinkedHashMap<>();
	}

	/**
	 * The key pair and its key id are made anew at each start and shared by every realm, while
	 * Keycloak keeps a key per realm across restarts, so tokens issued before a restart of this
	 * stub no longer verify.
	 */
	public KeycloakController(Dados dados) throws NoSuchAlgorithmException {
		KeyPairGenerator gerador = KeyPairGenerator.getInstance("RSA");
		gerador.initialize(2048);
		this.chaves = gerador.generateKeyPair();
		this.dados = dados;
	}

	/** The discovery document that the Keycloak adapter reads its endpoints from. */
	@GetMapping("/.well-known/openid-configuration")
	public Map<String, String> configuracao(@PathVariable String realm) {
		// Any realm name is answered here, while Keycloak returns 404 for a realm that does not
		// exist; the document also holds only these five entries of the many Keycloak publishes.
		String emissor = emissor(realm);
		return Map.of("issuer", emissor, "authorization_endpoint", emissor + OIDC + "/auth", "token_endpoint",
				emissor + OIDC + "/token", "end_session_endpoint", emissor + OIDC + "/logout", "jwks_uri", emissor + OIDC + "/certs");
	}

	@GetMapping(OIDC + "/certs")
	public JSONWebKeySet certs() {
		JSONWebKeySet chavesPublicas = new JSONWebKeySet();
		chavesPublicas.setKeys(new JWK[] { JWKBuilder.create().kid(kid).algorithm("RS256").rsa(chaves.getPublic()) });
		return chavesPublicas;
	}

	@PostMapping(value = OIDC + "/token", consumes = MediaType.APPLICATION_FORM_URLENCODED_VALUE)
	public ResponseEntity<Object> token(@PathVariable String realm, @RequestParam MultiValueMap<String, String> form) {
		String clientId = form.getFirst("client_id");
		// Client id and secret are read only from the form, not from an HTTP Basic header as
		// Keycloak also accepts, and a request without client_secret is refused, where Keycloak
		// lets public clients leave it out.
		Optional<Cliente> cliente = dados.getClientes().stream()
				.filter(c -> c.getId().equals(clientId) && c.getSecret().equals(form.getFirst("client_secret"))).findFirst();
		if (cliente.isEmpty()) {
			return erro(HttpStatus.UNAUTHORIZED, "invalid_client", "Invalid client or Invalid client credentials");
		}
		AccessToken token = new AccessToken();
		// Any known client may use this grant here, while Keycloak answers unauthorized_client
		// unless the client has service accounts enabled.
		if ("client_credentials".equals(form.getFirst("grant_type"))) {
			String username = "service-account-" + clientId;
			token.subject(UUID.nameUUIDFromBytes(username.getBytes()).toString());
			token.setPreferredUsername(username);
			token.setRealmAccess(new AccessToken.Access().roles(new HashSet<>(cliente.get().getRoles())));
		} else if ("password".equals(form.getFirst("grant_type"))) {
			String username = String.valueOf(form.getFirst("username"));
			Optional<Usuario> usuario = dados.getUsuarios().stream()
					.filter(u -> username.equalsIgnoreCase(u.getUsername()) || username.equalsIgnoreCase(u.getEmail()))
					.filter(u -> u.getPassword().equals(form.getFirst("password"))).findFirst();
			if (usuario.isEmpty()) {
				return erro(HttpStatus.UNAUTHORIZED, "invalid_grant", "Invalid user credentials");
			}
			Usuario u = usuario.get();
			token.subject(u.getId().toString());
			token.setPreferredUsername(u.getUsername());
			token.setEmail(u.getEmail());
			token.setGivenName(u.getNome());
			token.setFamilyName(u.getSobrenome());
			token.setName((u.getNome() + " " + u.getSobrenome()).trim());
			token.setRealmAccess(new AccessToken.Access().roles(new HashSet<>(u.getRoles())));
			u.getClaims().forEach(token::setOtherClaims);
		} else {
			return erro(HttpStatus.BAD_REQUEST, "unsupported_grant_type", "Unsupported grant_type");
		}
		long agora = System.currentTimeMillis() / 1000;
		token.id(UUID.randomUUID().toString());
		token.issuer(emissor(realm));
		token.type("Bearer");
		token.issuedFor(clientId);
		token.iat(agora);
		token.exp(agora + dados.getValidade());
		// For the password grant Keycloak also returns a refresh token, its lifetime and the
		// granted scope; this answer has only the access token, its type and its lifetime.
		AccessTokenResponse resposta = new AccessTokenResponse();
		resposta.setToken(new JWSBuilder().kid(kid).type("JWT").jsonContent(token).rsa256(chaves.getPrivate()));
		resposta.setTokenType("Bearer");
		resposta.setExpiresIn(dados.getValidade());
		return ResponseEntity.ok(resposta);
	}

	private static String emissor(String realm) {
		return ServletUriComponentsBuilder.fromCurrentContextPath().path("/realms/{realm}").buildAndExpand(realm).toUriString();
	}

	private static ResponseEntity<Object> erro(HttpStatus status, String erro, String descricao) {
		return ResponseEntity.status(status).body(Map.of("error", erro, "error_description", descricao));
	}
}
