/*
 * Obtains an access token by sending a user's username and password to the Keycloak token endpoint
 * using the OAuth2 password grant. Client id, secret and token URL come from keycloak-ldap.json on
 * the classpath, parsed once in the constructor. auth posts a form-encoded body built by
 * buildLoginRequestBody and turns 4xx responses into InvalidCredentialsException.
 */
package br.com.ralronex.di.service;

import br.com.ralronex.di.exception.InvalidCredentialsException;
import br.com.ralronex.unico.client.dto.LoginDTO;

import java.io.IOException;

import org.keycloak.adapters.KeycloakDeployment;
import org.keycloak.adapters.KeycloakDeploymentBuilder;
import org.keycloak.representations.AccessTokenResponse;
import org.springframework.core.io.ClassPathResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestTemplate;

@Service
public class KeycloakAuthService {

    /**
     * Read only in the constructor; if the resource is missing, getInputStream throws IOException
     * and the bean cannot be created.
     */
    public static final String KEYCLOAK_LDAP_JSON = "keycloak-ldap.json";
    private final KeycloakDeployment keycloakDeployment;
    private final RestTemplate restTemplate;

    public KeycloakAuthService(final RestTemplate restTemplate) throws IOException {
        var classPathResource = new ClassPathResource(KEYCLOAK_LDAP_JSON);
        this.keycloakDeployment = KeycloakDeploymentBuilder.build(classPathResource.getInputStream());
        this.restTemplate = restTemplate;
    }

    /**
     * The client credentials map must hold a "secret" entry, since its toString() value becomes
     * client_secret.
     */
    private MultiValueMap<String, String> buildLoginRequestBody(final LoginDTO dto) {
        MultiValueMap<String, String> body = new LinkedMultiValueMap<>();
        body.add("username", dto.getUsername());
        body.add("password", dto.getPassword());
        body.add("grant_type", "password");
        body.add("client_id", keycloakDeployment.getResourceName());
        body.add("client_secret", keycloakDeployment.getResourceCredentials().get("secret").toString());
        return body;
    }

    public AccessTokenResponse auth(final LoginDTO dto) {
        var headers = new HttpHeaders();
        // Keycloak's token endpoint takes the grant as form fields, hence the URL-encoded content
        // type and the MultiValueMap body.
        headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
        var body = this.buildLoginRequestBody(dto);
        var loginRequest = new HttpEntity<>(body, headers);

        try {
            ResponseEntity<AccessTokenResponse> loginResponse = this.restTemplate.postForEntity(this.keycloakDeployment.getTokenUrl(), loginRequest, AccessTokenResponse.class);
            return loginResponse.getBody();
        } catch (HttpClientErrorException ex) {
            if (ex.getResponseBodyAsString().contains("Invalid user credentials")) {
                throw new InvalidCredentialsException("Credenciais inválidas", ex);
            } else {
                throw new InvalidCredentialsException(ex.getResponseBodyAsString(), ex);
            }
        }
    }
}
