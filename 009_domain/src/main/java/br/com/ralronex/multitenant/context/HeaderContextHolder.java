// Stand-in for the maker's multitenant library: headers of the current request.
package br.com.ralronex.multitenant.context;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

public final class HeaderContextHolder {

	private static final ThreadLocal<Map<String, String>> HEADERS = new ThreadLocal<>();

	private HeaderContextHolder() {
	}

	/**
	 * Header names are matched ignoring case; empty outside a request.
	 */
	public static Map<String, String> getHeaders() {
		Map<String, String> headers = HEADERS.get();
		return headers != null ? headers : Collections.emptyMap();
	}

	public static void setHeaders(Map<String, String> headers) {
		Map<String, String> copy = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
		copy.putAll(headers);
		HEADERS.set(Collections.unmodifiableMap(copy));
	}

	public static void clear() {
		HEADERS.remove();
	}
}
