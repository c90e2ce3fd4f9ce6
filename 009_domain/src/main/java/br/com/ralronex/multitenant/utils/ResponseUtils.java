// Stand-in for the maker's multitenant library: JSON error answers written by servlet filters.
package br.com.ralronex.multitenant.utils;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;

public final class ResponseUtils {

	private ResponseUtils() {
	}

	/**
	 * Sets the status and the content type before writing the JSON body, since writing the body
	 * can commit the response.
	 */
	public static void sendError(HttpServletResponse response, ObjectMapper objectMapper, HttpStatus status, String message)
			throws IOException {
		// LinkedHashMap keeps the keys in insertion order, so for 404 the body reads timestamp,
		// status 404, error Not Found, then the message.
		Map<String, Object> body = new LinkedHashMap<>();
		// LocalDateTime carries no zone, so the timestamp is in the server's default zone without
		// an offset.
		body.put("timestamp", LocalDateTime.now().toString());
		body.put("status", status.value());
		body.put("error", status.getReasonPhrase());
		body.put("message", message);
		response.setStatus(status.value());
		response.setCharacterEncoding(StandardCharsets.UTF_8.name());
		response.setContentType(MediaType.APPLICATION_JSON_VALUE);
		objectMapper.writeValue(response.getOutputStream(), body);
	}
}
