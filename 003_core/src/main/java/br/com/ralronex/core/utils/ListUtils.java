/*
 * Null-tolerant emptiness check and in-memory paging of lists.
 */
package br.com.ralronex.core.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class ListUtils {

	private ListUtils() {}

	public static boolean safeIsEmpty(Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}

	/**
	 * Page (zero based) of the list; a page past the end is empty.
	 */
	public static <T> List<T> paginate(List<T> list, int page, int size) {
		if (safeIsEmpty(list) || page < 0 || size <= 0) {
			return Collections.emptyList();
		}
		// Computed as a long so that a large page times size cannot overflow int; a list of 25
		// with page 2 and size 10 gives elements 20 to 24.
		long from = (long) page * size;
		if (from >= list.size()) {
			return Collections.emptyList();
		}
		return new ArrayList<>(list.subList((int) from, (int) Math.min(from + size, list.size())));
	}
}
