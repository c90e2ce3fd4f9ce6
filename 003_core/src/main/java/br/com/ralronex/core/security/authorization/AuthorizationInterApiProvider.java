package br.com.ralronex.core.security.authorization;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.authority.SimpleGrantedAuthority;

/**
 * Authenticates calls from other services of the platform: header X-Inter-Api-Key equal to the
 * setting ralronex.security.inter-api.key (no key configured: no call is accepted). The caller
 * is named by X-Inter-Api-Client and gets the authority ROLE_INTER_API.
 */
public class AuthorizationInterApiProvider {

	public static final String KEY_HEADER = "X-Inter-Api-Key";
	public static final String CLIENT_HEADER = "X-Inter-Api-Client";
	public static final String AUTHORITY = "ROLE_INTER_API";

	private final String key;

	public AuthorizationInterApiProvider(String key) {
		this.key = key;
	}

	/**
	 * Authentication of a valid inter-service call, or null.
	 */
	public Authentication authenticate(HttpServletRequest request) {
		String given = request.getHeader(KEY_HEADER);
		if (StringUtils.isBlank(key) || given == null
				|| !MessageDigest.isEqual(key.getBytes(StandardCharsets.UTF_8), given.getBytes(StandardCharsets.UTF_8))) {
			return null;
		}
		String client = StringUtils.defaultIfBlank(request.getHeader(CLIENT_HEADER), "inter-api");
		return new UsernamePasswordAuthenticationToken(client, null, List.of(new SimpleGrantedAuthority(AUTHORITY)));
	}
}
