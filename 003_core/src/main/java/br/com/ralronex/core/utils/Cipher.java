package br.com.ralronex.core.utils;

import java.nio.charset.StandardCharsets;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;
import org.apache.commons.lang3.StringUtils;

/**
 * Symmetric XOR encodings: an obfuscation for transport and legacy storage, not encryption.
 */
public final class Cipher {

	private static final String DEFAULT_KEY = "RalronexUnico";
	/**
	 * Only the low five bits of each key character are used, so a printable character stays
	 * printable and never turns into NUL.
	 */
	private static final int KEY_MASK = 0x1F;

	private Cipher() {}

	/**
	 * XORs each character with the key (the default key when blank). The same call with the same
	 * key decodes. Null stays null.
	 */
	public static String encrypt(String text, String key) {
		if (text == null) {
			return null;
		}
		String k = StringUtils.isEmpty(key) ? DEFAULT_KEY : key;
		StringBuilder result = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			result.append((char) (text.charAt(i) ^ (k.charAt(i % k.length()) & KEY_MASK)));
		}
		return result.toString();
	}

	/**
	 * UTF-8 bytes XORed with the default key, written as lower-case hex.
	 */
	public static String xorEncodeHex(String text) {
		if (text == null) {
			return null;
		}
		return Hex.encodeHexString(xor(text.getBytes(StandardCharsets.UTF_8)));
	}

	/**
	 * Inverse of xorEncodeHex.
	 */
	public static String xorDecodeHex(String hex) {
		if (hex == null) {
			return null;
		}
		try {
			return new String(xor(Hex.decodeHex(hex.trim())), StandardCharsets.UTF_8);
		} catch (DecoderException e) {
			throw new IllegalArgumentException("Valor hexadecimal inválido", e);
		}
	}

	private static byte[] xor(byte[] data) {
		byte[] key = DEFAULT_KEY.getBytes(StandardCharsets.UTF_8);
		byte[] result = new byte[data.length];
		for (int i = 0; i < data.length; i++) {
			result[i] = (byte) (data[i] ^ key[i % key.length]);
		}
		return result;
	}
}
