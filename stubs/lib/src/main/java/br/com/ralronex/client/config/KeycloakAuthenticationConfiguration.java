// Stand-in for the maker's Feign client library: bearer token for service-to-service Feign calls.
package br.com.ralronex.client.config;

import feign.RequestInterceptor;

import java.time.Instant;
import java.util.Map;
import java.util.Optional;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

/**
 * Every Feign call forwards the user's token; outside a request (jobs, consumers) a client
 * credentials token is fetched from Keycloak when a token URI is configured.
 */
@Slf4j
@Configuration(proxyBeanMethods = false)
public class KeycloakAuthenticationConfiguration {

	@Bean
	public RequestInterceptor keycloakAuthenticationInterceptor(
			@Value("${ralronex.client.keycloak.token-uri:}") String tokenUri,
			@Value("${ralronex.client.keycloak.client-id:}") String clientId,
			@Value("${ralronex.client.keycloak.client-secret:}") String clientSecret) {
		ClientCredentialsToken token = new ClientCredentialsToken(tokenUri, clientId, clientSecret);
		return new AuthorizationForwardInterceptor(token::get);
	}

	static class ClientCredentialsToken {

		private final String tokenUri;
		private final String clientId;
		private final String clientSecret;
		private final RestTemplate restTemplate = new RestTemplate();
		private String accessToken;
		private Instant expiresAt = Instant.EPOCH;

		ClientCredentialsToken(String tokenUri, String clientId, String clientSecret) {
			this.tokenUri = tokenUri;
			this.clientId = clientId;
			this.clientSecret = clientSecret;
		}

		synchronized Optional<String> get() {
			if (StringUtils.isBlank(tokenUri)) {
				return Optional.empty();
			}
			if (accessToken == null || Instant.now().isAfter(expiresAt)) {
				fetch();
			}
			return Optional.ofNullable(accessToken);
		}

		private void fetch() {
			MultiValueMap<String, String> form = new LinkedMultiValueMap<>();
			form.add("grant_type", "client_credentials");
			form.add("client_id", clientId);
			form.add("client_secret", clientSecret);
			HttpHeaders headers = new HttpHeaders();
			headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
			try {
				Map<String, Object> body = restTemplate.exchange(tokenUri, HttpMethod.POST, new HttpEntity<>(form, headers),
						new ParameterizedTypeReference<Map<String, Object>>() {
						}).getBody();
				accessToken = body == null ? null : (String) body.get("access_token");
				long expiresIn = body == null || body.get("expires_in") == null ? 60
						: ((Number) body.get("expires_in")).longValue();
				expiresAt = Instant.now().plusSeconds(Math.max(expiresIn - 30, 10));
			} catch (RuntimeException ex) {
				log.warn("Não foi possível obter token do Keycloak em {}: {}", tokenUri, ex.getMessage());
				accessToken = null;
			}
		}
	}
}
