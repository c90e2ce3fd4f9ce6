/*
 * Reads text resources from the classpath.
 */
package br.com.ralronex.core.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import org.springframework.core.io.ClassPathResource;
import org.springframework.util.StreamUtils;

public final class FileUtils {

	private FileUtils() {}

	/**
	 * Classpath resource as UTF-8 text; a missing resource throws UncheckedIOException.
	 */
	public static String readResourceAsString(String resourceName) {
		// The try-with-resources closes the stream whether the copy succeeds or fails, and the
		// checked IOException is rethrown unchecked with the resource name.
		try (InputStream in = new ClassPathResource(resourceName).getInputStream()) {
			return StreamUtils.copyToString(in, StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException("Não foi possível ler o recurso " + resourceName, e);
		}
	}
}
