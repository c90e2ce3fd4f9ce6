package br.com.ralronex.di.resource;

import br.com.ralronex.di.support.StubsServer;

import java.util.Map;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.context.TestPropertySource;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

/**
 * The whole program in the cloud profile (a second program context beside the default one), with
 * tokens from the Keycloak stand-in for its users (stubs/server application.yml), for the tenant
 * that the console stand-in knows.
 */
@ActiveProfiles("cloud")
@TestPropertySource(properties = "ralronex.tenantId=unico")
public abstract class CloudProgramTest extends EntidadeProgramTest {

	/** The console's and Keycloak's user whose username is a CPF. */
	protected static final String GESTOR = "52998224725";
	protected static final String GESTOR_ID = "6f1c2b1e-0d4a-4c8e-9a57-3f2a1c9e7b10";

	private static final Map<String, String> PASSWORDS = Map.of(GESTOR, "gestor123", "11144477735", "assinante123",
			"integracao-geo", "geo123", "integracao-unico", "integracao123");

	/** An access token of the stand-in for one of its users, as a client of the realm gets it. */
	protected static String keycloakToken(String username) {
		MultiValueMap<String, String> form = new LinkedMultiValueMap<>();
		form.add("grant_type", "password");
		form.add("client_id", "unico-api");
		form.add("client_secret", "unico-api-secret");
		form.add("username", username);
		form.add("password", PASSWORDS.get(username));
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
		return (String) new RestTemplate().postForObject(StubsServer.start() + "/realms/unico/protocol/openid-connect/token",
				new HttpEntity<>(form, headers), Map.class).get("access_token");
	}

	/** Not the default profile's UF: nothing created here reaches its legacy tables. */
	@Override
	protected String siglaUf() {
		return "Q5";
	}

	@Override
	protected String token() {
		return keycloakToken(GESTOR);
	}
}
