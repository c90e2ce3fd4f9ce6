package br.com.ralronex.core.security.jwt;

import lombok.Getter;
import lombok.Setter;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * ralronex.security.jwt.*: HMAC secret (a random one per start when blank, so tokens do not
 * survive a restart) and token validity.
 */
@Getter
@Setter
@ConfigurationProperties(prefix = "ralronex.security.jwt")
public class JwtProperties {

	private String secret;
	private long tokenValidityInSeconds = 28_800;
	private long tokenValidityInSecondsForRememberMe = 604_800;
}
