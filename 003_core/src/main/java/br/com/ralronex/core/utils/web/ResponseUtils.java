/*
 * Sends a PDF byte array as a servlet response body, setting the type, an inline disposition and
 * the length before writing.
 */
package br.com.ralronex.core.utils.web;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServletResponse;

import org.springframework.http.ContentDisposition;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;

public final class ResponseUtils {

	private ResponseUtils() {}

	/**
	 * Writes the PDF inline, named fileName (".pdf" appended when missing).
	 */
	public static void writePdfToResponse(HttpServletResponse response, byte[] content, String fileName) {
		// A null name becomes arquivo.pdf, and the suffix test ignores case, so "Relatorio.PDF" is
		// kept as it is.
		String name = fileName == null ? "arquivo.pdf" : fileName.toLowerCase().endsWith(".pdf") ? fileName : fileName + ".pdf";
		response.setContentType(MediaType.APPLICATION_PDF_VALUE);
		response.setHeader(HttpHeaders.CONTENT_DISPOSITION,
				ContentDisposition.inline().filename(name, StandardCharsets.UTF_8).build().toString());
		// The headers are set before the stream is written because they cannot change once the
		// response is committed; null content is sent as an empty body of length zero.
		byte[] bytes = content == null ? new byte[0] : content;
		response.setContentLength(bytes.length);
		try {
			response.getOutputStream().write(bytes);
			response.flushBuffer();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
