/*
 * Builds and checks compact HS512 tokens. sign writes the claims as JSON, joins the fixed header
 * and that payload with a dot, and appends their HMAC-SHA512. verify recomputes the same MAC,
 * compares it in constant time, then parses the payload and checks exp. Both methods use the one
 * key chosen when the codec is constructed.
 */
package br.com.ralronex.core.security.jwt;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;

/**
 * Compact JWS with HS512: signs claims and checks signature and expiry.
 */
@Slf4j
class JwtCodec {

	private static final String ALGORITHM = "HmacSHA512";
	/**
	 * Computed once. verify requires a token's first segment to equal it exactly, so a token with
	 * any other header is refused before its MAC is computed.
	 */
	private static final String HEADER = encode("{\"alg\":\"HS512\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
	private static final ObjectMapper MAPPER = new ObjectMapper();

	private final byte[] key;

	JwtCodec(String secret) {
		if (StringUtils.isBlank(secret)) {
			log.warn("ralronex.security.jwt.secret não configurado: usando chave aleatória, tokens não sobrevivem a um reinício");
			// The random key exists only in this instance, so tokens signed before a restart no
			// longer verify.
			key = new byte[64];
			new SecureRandom().nextBytes(key);
		} else {
			key = secret.getBytes(StandardCharsets.UTF_8);
		}
	}

	String sign(Map<String, Object> claims) {
		try {
			String content = HEADER + "." + encode(MAPPER.writeValueAsBytes(claims));
			return content + "." + encode(mac(content));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The claims of a well signed token that has not expired, or null.
	 */
	Map<String, Object> verify(String token) {
		// A null token becomes an empty array, so it fails the length check instead of throwing.
		String[] parts = token == null ? new String[0] : token.split("\\.");
		if (parts.length != 3 || !HEADER.equals(parts[0])) {
			return null;
		}
		try {
			byte[] expected = mac(parts[0] + "." + parts[1]);
			if (!MessageDigest.isEqual(expected, Base64.getUrlDecoder().decode(parts[2]))) {
				return null;
			}
			Map<String, Object> claims = MAPPER.readValue(Base64.getUrlDecoder().decode(parts[1]),
					new TypeReference<Map<String, Object>>() {});
			Object exp = claims.get("exp");
			// exp is in epoch seconds, so it is scaled to milliseconds before the comparison. For
			// example, exp 1000 expires at 1,000,000 ms. A missing or non-numeric exp is refused.
			if (!(exp instanceof Number) || ((Number) exp).longValue() * 1000 < System.currentTimeMillis()) {
				return null;
			}
			return claims;
		} catch (IOException | IllegalArgumentException e) {
			return null;
		}
	}

	private byte[] mac(String content) {
		try {
			Mac mac = Mac.getInstance(ALGORITHM);
			mac.init(new SecretKeySpec(key, ALGORITHM));
			return mac.doFinal(content.getBytes(StandardCharsets.US_ASCII));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String encode(byte[] bytes) {
		return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
	}
}
