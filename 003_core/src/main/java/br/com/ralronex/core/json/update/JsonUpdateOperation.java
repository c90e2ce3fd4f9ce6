/*
 * Parses operation names trimmed and ignoring case, and writes them in lower case, so " Replace "
 * reads as REPLACE and is written back as "replace".
 */
package br.com.ralronex.core.json.update;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.Locale;

/**
 * RFC 6902 operation, written in lower case in the JSON body.
 */
public enum JsonUpdateOperation {
	ADD,
	REMOVE,
	REPLACE,
	MOVE,
	COPY,
	TEST;

	@JsonCreator
	public static JsonUpdateOperation fromValue(String value) {
		// An unknown name makes valueOf throw.
		return value == null ? null : valueOf(value.trim().toUpperCase(Locale.ROOT));
	}

	@JsonValue
	public String getValue() {
		return name().toLowerCase(Locale.ROOT);
	}
}
