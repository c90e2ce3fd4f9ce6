/*
 * Turns a bearer token into a Spring Authentication. The codec first checks the signature and
 * expiry. The user is then reloaded through a single UserDetailsService when one can be chosen;
 * otherwise the principal is rebuilt from the auth claim. TokenGenerator signs with this same
 * codec, and join writes the auth claim that getAuthentication later splits.
 */
package br.com.ralronex.core.security.jwt;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.userdetails.User;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;

/**
 * Reads the JWT of a request. When the application has a UserDetailsService the user is reloaded
 * from it (current authorities; disabled or locked users are refused); otherwise the principal
 * is built from the token's claims.
 */
public class TokenProvider {

	static final String AUTHORITIES = "auth";

	private final JwtCodec codec;
	private final ObjectProvider<UserDetailsService> userDetailsService;

	public TokenProvider(JwtProperties properties, ObjectProvider<UserDetailsService> userDetailsService) {
		this.codec = new JwtCodec(properties.getSecret());
		this.userDetailsService = userDetailsService;
	}

	JwtCodec getCodec() {
		return codec;
	}

	public boolean validateToken(String token) {
		return codec.verify(token) != null;
	}

	/**
	 * Authentication of a valid token, or null.
	 */
	public Authentication getAuthentication(String token) {
		Map<String, Object> claims = codec.verify(token);
		// A well-signed token without a string subject is still refused.
		if (claims == null || !(claims.get("sub") instanceof String)) {
			return null;
		}
		String username = (String) claims.get("sub");
		UserDetails user = load(username);
		if (user == null) {
			// The comma-separated auth claim becomes the authorities. StringUtils.split drops
			// empty pieces, so "a,,b" yields a and b, and an empty claim yields none.
			List<SimpleGrantedAuthority> authorities = Arrays.stream(StringUtils.split(String.valueOf(claims.getOrDefault(AUTHORITIES, "")), ','))
					.map(SimpleGrantedAuthority::new).collect(Collectors.toList());
			user = new User(username, "", authorities);
		} else if (!user.isEnabled() || !user.isAccountNonLocked() || !user.isAccountNonExpired()) {
			// A reloaded user that is disabled, locked or expired gets no authentication, even
			// with a valid token.
			return null;
		}
		return new UsernamePasswordAuthenticationToken(user, token, user.getAuthorities());
	}

	private UserDetails load(String username) {
		// getIfUnique returns null when no UserDetailsService bean exists or no single one can be
		// chosen; both cases fall back to the token's claims.
		UserDetailsService service = userDetailsService.getIfUnique();
		if (service == null) {
			return null;
		}
		try {
			return service.loadUserByUsername(username);
		} catch (UsernameNotFoundException e) {
			// A user no longer found becomes a disabled, locked account, so getAuthentication
			// refuses the token instead of trusting its claims.
			return new User(username, "", false, false, false, false, List.of());
		}
	}

	static String join(Collection<? extends GrantedAuthority> authorities) {
		return authorities.stream().map(GrantedAuthority::getAuthority).collect(Collectors.joining(","));
	}
}
